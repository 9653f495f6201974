/*
 * Adds a smart banner to a caller-supplied layout and shows a full-screen interstitial on some
 * calls to interstitial(), paced by a counter that MyStore keeps in shared preferences. The
 * counter is read, tested and then incremented on each call. The counter starts at 0, so the first
 * call shows an ad, and after that every fifth call does (calls 1, 6, 11 and so on). pause and
 * resume forward to the banner on the UI thread.
 */
package m6world;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MyAdmob {

	private static final String AD_UNIT_ID="ca-app-pub-0000000000000000/0000000000";
	public static final String AD_UNIT_ID_INTERSTITIAL="ca-app-pub-0000000000000000/0000000001";
	Context ctx;
	Activity activity;
	MyStore store;

	LinearLayout layout;
	private AdView adView;
	public MyAdmob(Activity activity,LinearLayout layout) {
		this.ctx=activity.getApplicationContext();
		this.activity=activity;
		store=new MyStore(activity);
		this.layout=layout;
		// The banner is built only when a layout is given; otherwise adView stays null, which is
		// why pause and resume check it.
		if(layout!=null)
		{
			//Create a banner
			adView = new AdView(ctx);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(AD_UNIT_ID);

			//Add to the view
			layout.addView(adView);

			//Load an Ad
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}


	}

	InterstitialAd interstitial;
	public void interstitial()
	{ 
		try {

			//Check if we have to show an Ad here
			if(store.getInterstitial(activity.getApplicationContext())%5==0)
			{
				// Load failures are swallowed here, so the counter below still advances even when
				// no ad could be requested.
				try {
					interstitial=new InterstitialAd(activity);
					interstitial.setAdUnitId(AD_UNIT_ID_INTERSTITIAL);
					AdRequest adRequest = new AdRequest.Builder().build();
					interstitial.loadAd(adRequest);
					// Loading is asynchronous, so the ad is shown only from onAdLoaded and never
					// straight after loadAd.
					interstitial.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							super.onAdLoaded();
							interstitial.show();
						}
					});

				} 
				catch(Exception e)
				{
				}
			}
			//Save the new value
			store.setInterstitial(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void pause()
	{
		// Posting to the UI thread lets pause and resume be called from any thread.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(adView!=null)
					adView.pause();	
			}
		});
		
		
	}
	public void resume()
	{
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(adView!=null)
					adView.resume();		
			}
		});
		
	}
	

}
