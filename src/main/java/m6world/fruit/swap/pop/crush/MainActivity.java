/*
 * Home screen: its buttons store a game mode and launch the game or the score list, the menu opens
 * external share, rating and publisher-search screens, and the ad helper is paused and resumed
 * with the activity. dialogIntent acts as a guard so only one child activity is started until a
 * result comes back.
 */
package m6world.fruit.swap.pop.crush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import m6world.MyAdmob;
import m6world.MyStore;
import m6world.scoring.ShowScoresActivity;

public class MainActivity extends Activity {
	/**
	 * Assigned in onCreate and shared statically.
	 */
	public static Context context;
	MyAdmob admob;
	Object lock_dialogIntent = new Object();
	final int REQUEST_CODE_GOTOVIEW = 0;
	final int REQUEST_CODE_ABOUT = 1;

	Intent dialogIntent;
	Button bscores, bhard, bmedium, beasy;
	MyStore store;
	TextView tvHome;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during layout and font setup is swallowed; the ad helper below is built
		// outside this block, so it is created either way.
		try {
			context = getApplicationContext();
			store = new MyStore(getApplicationContext());
			setContentView(R.layout.activity_main);
			setTitle(getString(R.string.app_na));
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			bscores = findViewById(R.id.bscores);
			bscores.setTypeface(Typeface.createFromAsset(getAssets(), "font/AltamonteNF.ttf"));
			Button b = findViewById(R.id.btimed);
			b.setTypeface(Typeface.createFromAsset(getAssets(), "font/AltamonteNF.ttf"));

			b = findViewById(R.id.bmoves);
			b.setTypeface(Typeface.createFromAsset(getAssets(), "font/AltamonteNF.ttf"));

			b = findViewById(R.id.bpuzzles);
			b.setTypeface(Typeface.createFromAsset(getAssets(), "font/AltamonteNF.ttf"));

			((TextView) findViewById(R.id.tvHome)).setTypeface(Typeface.createFromAsset(getAssets(), "font/AltamonteNF.ttf"));

		} catch (Exception e) {

		}

		admob = new MyAdmob(MainActivity.this, findViewById(R.id.admob));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	/**
	 * btimed stores mode 0, which GameView runs as 60 seconds, and bmoves stores mode 2, 30 moves;
	 * any other button keeps the previously stored mode.
	 */
	public void startGame(View v) {
		switch (v.getId()) {
		case R.id.btimed:
			store.setMode(0);
			break;
		case R.id.bmoves:
			store.setMode(2);
			break;
		default:
			break;
		}
		// While a launched activity is open dialogIntent is non-null, so repeated taps start
		// nothing until onActivityResult clears it.
		synchronized (lock_dialogIntent) {
			if (dialogIntent == null) {
				dialogIntent = new Intent(this, GameActivity.class);
				startActivityForResult(dialogIntent, REQUEST_CODE_GOTOVIEW);
			}
		}
	}

	public void scores(View v) {
		synchronized (lock_dialogIntent) {
			if (dialogIntent == null) {
				dialogIntent = new Intent(this, ShowScoresActivity.class);
				// The stored last score is set to -1 before the score list opens.
				store.setLastScore(-1);
				startActivityForResult(dialogIntent, REQUEST_CODE_GOTOVIEW);
			}
		}
	}

	public void apps(View v) {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			String publisher_name = "Sample Studio";
			i.setData(Uri.parse("market://search?q=pub:" + publisher_name));
			startActivity(i);
		} catch (Exception e) {
			error_market();
		}
	}

	private void error_market() {
		Toast.makeText(this, "Error: Couldn't launch the market", Toast.LENGTH_SHORT).show();
	}

	public void share(View v) {
		String appName = getString(R.string.app_name);

		// The shared link is built from this class's package name.
		String url = "http://play.google.com/store/apps/details?id=" + getClass().getPackage().getName();
		Intent share = new Intent(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_TEXT, url);
		share.setType("text/plain");
		startActivity(Intent.createChooser(share, "Share " + appName));
	}

	public void review(View v) {
		try {
			Intent rate = new Intent(Intent.ACTION_VIEW);
			rate.setData(Uri.parse("market://details?id=" + getClass().getPackage().getName()));
			startActivity(rate);
		} catch (Exception e) {
			error_market();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns false for every item, including the ones it handles.
		synchronized (lock_dialogIntent) {
			switch (item.getItemId()) {

			case R.id.action_review:
				review(null);
				break;
			case R.id.action_share:
				share(null);
				break;
			case R.id.action_apps:
				apps(null);
				break;
			case R.id.action_exit:
				finish();
				overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
				break;
			}
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		synchronized (lock_dialogIntent) {
			// Any returning request clears the guard, whatever its request code.
			dialogIntent = null;
		}
	}

	void toast(String str) {
		Toast.makeText(getBaseContext(), str, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPause() {
		if (admob != null) {
			admob.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (admob != null) {
			admob.resume();
		}
	}

	public void exit(View v) {
		finish();
	}

	/**
	 * Counts presses that reach the activity; onTouchEvent only receives events no child view
	 * consumed.
	 */
	int touches;

	@Override
	public boolean onTouchEvent(MotionEvent m) {
		if (m.getAction() == MotionEvent.ACTION_DOWN) {
			touches++;
		}
		return super.onTouchEvent(m);
	}

}
