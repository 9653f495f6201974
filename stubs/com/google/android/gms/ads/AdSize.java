// Stand-in for the ad SDK's class of the same name (the SDK is served by no registry here).
package com.google.android.gms.ads;

/** The size of a banner; the stand-in keeps no dimensions, since it shows no ad. */
public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
