// Stand-in for the ad SDK's class of the same name (the SDK is served by no registry here).
package com.google.android.gms.ads;

/** An ad request; the stand-in sends nothing over the network. */
public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
