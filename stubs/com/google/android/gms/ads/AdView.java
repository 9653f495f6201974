// Stand-in for the ad SDK's class of the same name (the SDK is served by no registry here).
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner view that shows no ad: the layout that holds it shows the banner area. */
public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String id) {
	}

	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
