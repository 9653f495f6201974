/*
 * Checks the home screen: what it shows when opened and where its buttons and menu items lead.
 * click walks a view tree depth first and presses any button whose text matches, ignoring case, so
 * tests in this package can press buttons by their shown words. Menu actions are checked through
 * the intents Robolectric records. Once checkActivities is on, they are checked through the toast
 * shown when no store app takes the market link.
 */
package m6world.fruit.swap.pop.crush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Store page link that sharing is expected to send as text, here and on the game screen.
	 */
	static final String STORE_LINK = "http://play.google.com/store/apps/details?id=m6world.fruit.swap.pop.crush";
	MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

	/** Clicks the button under root that shows the given words. */
	static void click(View root, String words) {
		if (root instanceof Button && ((Button) root).getText().toString().equalsIgnoreCase(words)) {
			root.performClick();
		} else if (root instanceof ViewGroup) {
			// The walk goes on through every child, so each matching button is clicked, not only
			// the first.
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				click(((ViewGroup) root).getChildAt(i), words);
			}
		}
	}

	@Test
	public void homeScreenOpensWithTitleButtonsFontAndBannerAndExits() {
		assertEquals(main.getString(R.string.app_na), main.getTitle().toString());
		for (int id : new int[] { R.id.btimed, R.id.bmoves, R.id.bpuzzles, R.id.bscores }) {
			assertTrue(main.findViewById(id).isShown());
		}
		// A typeface other than the default shows that the custom font was applied.
		assertNotEquals(Typeface.DEFAULT, ((TextView) main.findViewById(R.id.tvHome)).getTypeface());
		// The banner view is expected as the first child of the admob layout.
		assertTrue(((LinearLayout) main.findViewById(R.id.admob)).getChildAt(0) instanceof AdView);

		click(main.getWindow().getDecorView(), main.getString(R.string.exit));
		assertTrue(main.isFinishing());
	}

	@Test
	public void menuLinksToTheStoreAndExits() {
		ShadowActivity shadow = shadowOf(main);
		shadow.clickMenuItem(R.id.action_review);
		assertEquals("market://details?id=m6world.fruit.swap.pop.crush", shadow.getNextStartedActivity().getDataString());
		shadow.clickMenuItem(R.id.action_apps);
		// Only the query prefix of the apps link is checked.
		assertTrue(shadow.getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
		shadow.clickMenuItem(R.id.action_share);
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(STORE_LINK, send.getStringExtra(Intent.EXTRA_TEXT));

		// No store app installed: the market link fails into a toast.
		shadowOf(main.getApplication()).checkActivities(true);
		shadow.clickMenuItem(R.id.action_apps);
		assertEquals("Error: Couldn't launch the market", ShadowToast.getTextOfLatestToast());

		shadow.clickMenuItem(R.id.action_exit);
		assertTrue(main.isFinishing());
		// Exit is expected to slide the screen down with these two animations.
		assertEquals(R.anim.push_down_in, shadow.getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.push_down_out, shadow.getPendingTransitionExitAnimationResourceId());
	}
}
