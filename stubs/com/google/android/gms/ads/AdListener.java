// Stand-in for the ad SDK's class of the same name (the SDK is served by no registry here).
package com.google.android.gms.ads;

/** Told when an ad has loaded. */
public abstract class AdListener {
	public void onAdLoaded() {
	}
}
