/*
 * Checks the score table, the game over screen and the store's score lists. save switches the
 * store's mode and then adds each score in turn, so the mode saved last is the one the screens
 * show. Robolectric gives each test a fresh application, so every test starts with no stored
 * scores.
 */
package m6world.scoring;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import m6world.MyStore;
import m6world.fruit.swap.pop.crush.MainActivity;
import m6world.fruit.swap.pop.crush.R;

@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
	MyStore store = new MyStore(RuntimeEnvironment.getApplication());

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	void save(int mode, double... scores) {
		store.setMode(mode);
		for (double score : scores) {
			store.setScores(score);
		}
	}

	@Test
	public void scoreTableShowsTheStoredModesBestFiveHighestFirst() {
		save(2, 50, 30);
		// Mode 0 ends up stored with six scores; the table shows the best five, so 1 drops out.
		save(0, 3, 9, 1, 7, 12, 4);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bscores).performClick();
		Activity table = Robolectric.buildActivity(ShowScoresActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals(main.getString(R.string.halloffame), text(table, R.id.tvTitle));
		assertEquals("12\n9\n7\n4\n3\n", text(table, R.id.tvScores));

		store.setMode(1);
		// Mode 1 has no scores, so its table is empty.
		assertEquals("", text(Robolectric.buildActivity(ShowScoresActivity.class).setup().get(), R.id.tvScores));
	}

	@Test
	public void gameOverShowsTheScoreMarkedAndCountsTheInterstitial() {
		save(2, 20, 8, 20);
		Activity over = Robolectric.buildActivity(GameOverActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Score 20", text(over, R.id.tvLastScore));
		// The last score is 20, and only the first of the two 20s is marked.
		assertEquals("20  <\n20\n8\n", text(over, R.id.tvScores));
		assertEquals(1, store.getInterstitial(over));
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

		// Shown on the 1st, 6th, 11th ... game over.
		for (int i = 2; i <= 6; i++) {
			Robolectric.buildActivity(GameOverActivity.class).setup();
			shadowOf(Looper.getMainLooper()).idle();
			// show logs under this tag, so the count gives how often the ad was shown: at the 1st
			// game over and again at the 6th.
			assertEquals(i == 6 ? 2 : 1, ShadowLog.getLogsForTag("InterstitialAd").size());
		}
		assertEquals(6, store.getInterstitial(over));
	}

	@Test
	public void storeKeepsScoresPerModeAndReadsWhatItCan() {
		assertEquals(0.0, store.getLastScore(), 0);
		store.setString("0SCORES", "5.0,x,3.0");
		// Reading stops at the unreadable entry, so 3.0 after it is lost as well.
		assertEquals(Arrays.asList(5.0), store.getScores(null));
		save(1, 4);
		assertEquals(4.0, store.getLastScore(), 0);
		store.setMode(0);
		// The last score is kept per mode: mode 0 still reports 0 though its list holds 5.0.
		assertEquals(0.0, store.getLastScore(), 0);
	}
}
