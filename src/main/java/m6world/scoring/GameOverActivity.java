package m6world.scoring;

import android.os.Bundle;
import android.widget.TextView;

import m6world.MyAdmob;
import m6world.Values;
import m6world.fruit.swap.pop.crush.R;

/**
 * Shown when a game ends: its score above the score table of its mode, and an interstitial ad
 * counted through MyAdmob.
 */
public class GameOverActivity extends ShowScoresActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.tvLastScore))
				.setText(Values.getStringRes(this, R.string.score) + " " + (int) store.getLastScore());
		new MyAdmob(this, null).interstitial();
	}
}
