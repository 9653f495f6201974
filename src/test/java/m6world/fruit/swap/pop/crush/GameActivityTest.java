/*
 * Drives the game screen end to end under Robolectric. start opens the screen from a home screen
 * button, and waitFor runs the main looper and redraws the view until a condition holds. touch and
 * dropUp send taps aimed at cell centres. Tests force fields such as timeLeft, score, moves or
 * item kinds, through pattern and boardWithRun, to reach a case quickly. They then check the
 * screen, store, vibrator, sounds and started activities. start sets game, view and controller,
 * which the helpers use, so it must run before them; stopGame tears the screen down after each
 * test.
 */
package m6world.fruit.swap.pop.crush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import m6world.MyStore;
import m6world.SoundFactory;
import m6world.fun.factory.Item;
import m6world.fun.factory.ItemFactory;
import m6world.scoring.GameOverActivity;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	ActivityController<GameActivity> controller;
	GameActivity game;
	GameView view;
	MyStore store = new MyStore(RuntimeEnvironment.getApplication());
	/**
	 * Off-screen 320 x 320 target that waitFor draws the view into; nothing reads its pixels.
	 */
	Canvas screen = new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));

	@After
	public void stopGame() {
		// Tests that never call start leave controller null, so there is nothing to tear down.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	/** Taps a home screen button, opens the game screen it starts and waits until the board is in place. */
	void start(int button) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		// A second tap on the same button must start nothing more; getNextStartedActivity has
		// already taken the first intent off the queue.
		main.findViewById(button).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		game = controller.get();
		view = game.gameView;
		// Waits for the items to reach their cells as well, so every test begins from a still
		// board.
		waitFor(() -> view.playing && settled());
	}

	boolean settled() {
		for (int i = 0; i < view.items.length; i++) {
			for (int j = 0; j < view.items[i].length; j++) {
				// An item has settled when it sits at the corner of its base cell, the resting
				// place that touch also aims at.
				if (view.items[i][j].getX() != view.base[i][j].getX() || view.items[i][j].getY() != view.base[i][j].getY()) {
					return false;
				}
			}
		}
		return true;
	}

	/** Lets the game run, its screen redrawn as on a device, until the condition holds. */
	void waitFor(BooleanSupplier condition) {
		// A five second limit turns a game that never reaches the condition into a failed test
		// instead of a hang.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// Idling runs what the game posted to the main thread since the last round.
			shadowOf(Looper.getMainLooper()).idle();
			if (view != null) {
				view.draw(screen);
			}
		}
		// One more idle after the condition holds lets work posted in the last round finish before
		// the test checks results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Kinds in a pattern with no run of three anywhere. */
	static void pattern(Item[][] items) {
		for (int i = 0; i < items.length; i++) {
			for (int j = 0; j < items[i].length; j++) {
				// Neighbours in a row differ by 1, in a column by 3 and on a diagonal by 2 or 4,
				// modulo 8, so no two adjacent cells share a kind. For example, (2, 3) gets 9 % 8
				// = 1 and (3, 2) gets 11 % 8 = 3.
				items[i][j].value = (3 * i + j) % 8;
			}
		}
	}

	void touch(int action, int row, int col) {
		// Aims at the centre of the base cell rather than at the item, which may still be moving.
		Item cell = view.base[row][col];
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, cell.x + cell.r, cell.y + cell.r, 0));
	}

	/** Picks up the item at (row, col), drops it on the cell above and waits for the move to end. */
	void dropUp(int row, int col) {
		touch(MotionEvent.ACTION_DOWN, row, col);
		touch(MotionEvent.ACTION_MOVE, row - 1, col);
		touch(MotionEvent.ACTION_UP, row - 1, col);
		waitFor(() -> view.sitem == null);
	}

	/** Sets the board so that the item at (3, 2), of kind 3, makes a row of three when dropped on (2, 2). */
	void boardWithRun() {
		waitFor(this::settled);
		pattern(view.items);
		// Under the pattern, row 2 reads 6, 7, 0 from column 0; making the first two 3 leaves only
		// (2, 2) out of a run of kind 3.
		view.items[2][0].value = view.items[2][1].value = 3;
	}

	@Test
	public void timedGameCountsDownBlinksAndEndsIntoGameOver() {
		start(R.id.btimed);
		assertEquals(0, store.getMode());
		double first = view.timeLeft;
		// About sixty seconds are expected, less whatever ticked while start waited.
		assertTrue(first <= 60.4 && first > 59);
		waitFor(() -> view.timeLeft < first - 0.2);

		boolean border = view.border;
		// At ten seconds left the border is expected to blink, so its value must change.
		view.timeLeft = 10;
		waitFor(() -> view.border != border);

		view.score = 42;
		// 0.1 seconds runs out within a tick or two, ending the game with the forced score of 42,
		// which becomes the mode's only stored score.
		view.timeLeft = 0.1;
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		assertEquals(GameOverActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
		// Game over is expected to vibrate for 500 ms.
		assertEquals(500, shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class)).getMilliseconds());
		assertEquals(Arrays.asList(42.0), store.getScores(game));
	}

	@Test
	public void movesGameSwapsScoresRefillsAndEndsAtZeroMoves() {
		start(R.id.bmoves);
		// The moves button is expected to store mode 2.
		assertEquals(2, store.getMode());
		assertEquals(30, view.moves);
		Item[][] items = view.items;

		// No run: the two items go back and no move is used.
		pattern(items);
		Item held = items[3][2], other = items[2][2];
		dropUp(3, 2);
		// assertSame shows that the very same objects went back. At (2, 2) kind 3 meets 7 and 1 in
		// its row and 5 above, so no run forms.
		assertSame(held, items[3][2]);
		assertSame(other, items[2][2]);
		assertEquals(0, view.score, 0);
		assertEquals(30, view.moves);

		// A row of three: two neighbours score (2 + 1) * 2.
		boardWithRun();
		Item left = items[2][0], top = items[0][0];
		// A second tap while the drop is still being scored takes no part in it.
		touch(MotionEvent.ACTION_DOWN, 3, 2);
		touch(MotionEvent.ACTION_MOVE, 2, 2);
		touch(MotionEvent.ACTION_UP, 2, 2);
		touch(MotionEvent.ACTION_DOWN, 2, 2);
		touch(MotionEvent.ACTION_UP, 2, 2);
		waitFor(() -> view.sitem == null);
		assertEquals(6, view.score, 0);
		assertEquals("6", game.tvScore.getText().toString());
		// The one scoring drop uses one move, 30 to 29.
		assertEquals(29, view.moves);
		// Index 3 is the kind of the run, whose fruit icon is expected to be animated.
		assertFalse(shadowOf(game.fruitsiv[3]).getAnimations().isEmpty());
		// Column 0 refills from the top: the matched item from (2, 0) returns at (0, 0) as a new
		// one, and the item from (0, 0) moves down to (1, 0).
		assertSame(left, items[0][0]);
		assertSame(top, items[1][0]);
		// setNew puts a new item at y = -2r, above the board, so it has not fallen into place yet.
		assertTrue(left.getY() < 0);

		// With one move left, the next scoring drop ends the game and stores 6 + 6 = 12.
		view.moves = 1;
		boardWithRun();
		dropUp(3, 2);
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		assertEquals(GameOverActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Arrays.asList(12.0), store.getScores(game));
	}

	@Test
	public void restartDealsANewBoardAndZeroesTheScore() {
		start(R.id.btimed);
		Item[][] old = view.items;
		view.score = 12;
		MainActivityTest.click(game.getWindow().getDecorView(), game.getString(R.string.restart));
		waitFor(() -> view.playing);
		assertEquals(0, view.score, 0);
		assertEquals("0", game.tvScore.getText().toString());
		// A restart is expected to deal a new items array, not to reuse the old one.
		assertNotSame(old, view.items);
	}

	@Test
	public void soundTogglesAndPlaysOnPickAndScoringDrop() throws Exception {
		start(R.id.btimed);
		assertEquals(R.drawable.noaudio, shadowOf(game.ibAudio.getDrawable()).getCreatedFromResId());
		SoundFactory.coxin(3);
		game.ibAudio.performClick();
		assertEquals("Sound on", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.audio, shadowOf(game.ibAudio.getDrawable()).getCreatedFromResId());

		boardWithRun();
		dropUp(3, 2);
		assertEquals(6, view.score, 0);
		// soundPool is a private static field, so reflection reads it to ask Robolectric which
		// sounds were played.
		Field pool = SoundFactory.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		assertTrue(shadowOf((SoundPool) pool.get(null)).wasResourcePlayed(R.raw.pick));
		assertTrue(shadowOf((SoundPool) pool.get(null)).wasResourcePlayed(R.raw.coin));

		// The stored setting holds on a new game screen, in a new process too.
		stopGame();
		// Clearing the static flag leaves only the stored setting to turn sound back on.
		MyStore.audio = false;
		start(R.id.bpuzzles);
		assertTrue(MyStore.audio);
		game.ibAudio.performClick();
		assertEquals("Sound off", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.noaudio, shadowOf(game.ibAudio.getDrawable()).getCreatedFromResId());
		assertFalse(MyStore.audio);
	}

	@Test
	public void leavingPausesTheGameLoopAndComingBackResumes() throws Exception {
		start(R.id.btimed);
		controller.pause();
		assertTrue(view.isPause());
		// The first sleep lets any tick already under way finish before timeLeft is sampled.
		Thread.sleep(100);
		double left = view.timeLeft;
		Thread.sleep(200);
		// While paused, 200 ms pass without timeLeft changing at all.
		assertEquals(left, view.timeLeft, 0);
		controller.resume();
		waitFor(() -> view.timeLeft < left);
	}

	@Test
	public void gameScreenButtonsLinkToTheStore() {
		start(R.id.btimed);
		MainActivityTest.click(game.getWindow().getDecorView(), game.getString(R.string.share));
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(MainActivityTest.STORE_LINK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		MainActivityTest.click(game.getWindow().getDecorView(), game.getString(R.string.review));
		assertEquals("market://details?id=m6world.fruit.swap.pop.crush", shadowOf(game).getNextStartedActivity().getDataString());
		// From here Robolectric starts only activities that resolve, and no store app is
		// installed, so the apps button ends in a toast.
		shadowOf(game.getApplication()).checkActivities(true);
		MainActivityTest.click(game.getWindow().getDecorView(), game.getString(R.string.apps));
		assertEquals("Error: Couldn't launch the market", ShadowToast.getTextOfLatestToast());
	}

	/** find's rules, on a board that is never laid out, so no game runs. */
	@Test
	public void findCountsRunsOfThreeInEachLineThroughTheDropCell() {
		view = Robolectric.buildActivity(GameActivity.class).create().get().gameView;
		// 320 px gives r = 320 / 16 = 20: 40 px cells, 8 across and 6 down.
		view.items = ItemFactory.createItems(320);
		// With no dropped item set, find is expected to report 0.
		assertEquals(0, view.find());
		// (2, 1), (2, 2) and the drop cell form a row of three; find reports the two other items.
		assertEquals(2, find(2, 1, 2, 2));
		assertEquals(3, find(2, 1, 2, 2, 2, 4));
		assertEquals(2, find(0, 3, 1, 3));
		// Diagonals count too: (2, 3), (3, 4), (4, 5).
		assertEquals(2, find(3, 4, 4, 5));
		assertEquals(2, find(1, 4, 3, 2));
		// A row and a column crossing at the drop cell add up, 2 + 2.
		assertEquals(4, find(2, 2, 2, 4, 1, 3, 3, 3));
		// Three neighbours of kind 1 in different lines make no run of three.
		assertEquals(0, find(2, 2, 1, 3, 1, 4));
		assertFalse(view.items[2][2].found || view.items[1][3].found || view.items[1][4].found);
	}

	/** Drops the item at (2, 3), of kind 1, with the given cells (row, col pairs) of kind 1 too. */
	int find(int... cells) {
		// Each case starts from clean and a fresh pattern, so no kind set by an earlier case
		// remains.
		view.clean();
		pattern(view.items);
		for (int k = 0; k < cells.length; k += 2) {
			view.items[cells[k]][cells[k + 1]].value = 1;
		}
		// sitem with pr and pc stands for an item dropped on (2, 3).
		view.sitem = view.items[2][3];
		view.pr = 2;
		view.pc = 3;
		return view.find();
	}
}
