/*
 * Runs a match game on a grid of items: touches pick up and drag one item, and releasing it swaps
 * it with a nearby item and starts a short thread that scores lines of equal values through find,
 * reorder and clean. A Work thread ticks every DELAY ms, moving each item toward the position of
 * the same cell in base, advancing explosions, counting down time and ending the game. The grid,
 * the selected item and the flags are guarded by the view's own monitor, while explosions has its
 * own lock. The game starts once the view first gets a non-empty size.
 */
package m6world.fruit.swap.pop.crush;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

import m6world.MyStore;
import m6world.SoundFactory;
import m6world.Values;
import m6world.fun.factory.Explosion;
import m6world.fun.factory.Item;
import m6world.fun.factory.ItemFactory;
import m6world.scoring.GameOverActivity;

public class GameView extends View implements View.OnTouchListener {

	int mode = 0;

	/**
	 * Filled by the static block below from app colour resources; the static initialisers read
	 * GameActivity.context, so it must be set before this class is first used.
	 */
	public static int[] colors = new int[8];
	boolean started;
	/**
	 * opr and opc keep the cell the picked item came from, while pr and pc follow it to the cell
	 * it was swapped into, so a failed move can be undone.
	 */
	int opc, pc, opr, pr, howMany;
	double score, timeLeft;
	/**
	 * Tick period in milliseconds; each tick takes DELAY / 1000 seconds off timeLeft, 20 ms giving
	 * 0.02 s.
	 */
	double DELAY = 20;
	boolean gameover = false, playing = false, paused = false, quit = false;
	// True from a release until the thread that scores it ends; touches are ignored meanwhile.
	boolean scoring;
	Paint paint = new Paint();
	/**
	 * base keeps clones of the starting layout and only serves as fixed target positions; items is
	 * the live grid, whose entries are swapped between cells.
	 */
	Item[][] base, items;
	Item sitem;
	List<Explosion> explosions;
	Work work;
	Stack<Item> sitems;
	Random rand;
	int moves;
	boolean help;
	Paint pen;
	int firstDraw;
	MyStore store;
	Vibrator vib;
	GameActivity gameActivity;
	int margin;
	boolean border;
	Context ctx;
	int t;

	static int black = GameActivity.context.getResources().getColor(R.color.black);
	static int blue = GameActivity.context.getResources().getColor(R.color.royalblue);
	static int violet = GameActivity.context.getResources().getColor(R.color.violet);
	static int red = GameActivity.context.getResources().getColor(R.color.red);
	static int orange = GameActivity.context.getResources().getColor(R.color.orange);
	static int green = GameActivity.context.getResources().getColor(R.color.green);
	static int yellow = GameActivity.context.getResources().getColor(R.color.yellow);
	static int gold = GameActivity.context.getResources().getColor(R.color.darkgoldenrod);
	static {
		colors[0] = green;
		colors[1] = blue;
		colors[2] = red;
		colors[3] = violet;
		colors[4] = yellow;
		colors[5] = gold;
		colors[6] = yellow;
		colors[7] = orange;
	}
	public GameView(GameActivity gameActivity) {
		super(gameActivity.getApplicationContext());

		base = new Item[ItemFactory.getRC()][ItemFactory.getCC()];
		explosions = new ArrayList<Explosion>();
		sitems = new Stack<Item>();
		rand = new Random();
		help = true;
		pen = new Paint();
		pen.setColor(Color.BLACK);
		pen.setAlpha(255);
		pen.setTextSize(px(20));
		pen.setStrokeWidth(2);
		pen.setStyle(Paint.Style.FILL_AND_STROKE);
		firstDraw = 0;
		margin = 2;
		border = true;
		t = -1;
		this.ctx = gameActivity.getApplicationContext();
		this.store = new MyStore(ctx);
		this.gameActivity = gameActivity;
		vib = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
		this.setOnTouchListener(this);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Waits for a real size because startGame builds the grid from getWidth(); started keeps
		// later size changes from restarting the game.
		if (w * h > 0 && !started) {
			startGame();
			started = true;
		}
	}

	public void startGame() {
		synchronized (this) {
			border = true;
			help = false;
			quit = false;
			paused = false;
			gameover = false;
			score = 0;
			gameActivity.setScore(0.0);
			sitem = null;
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// base must have the dimensions the factory uses here, since every cell is copied into
			// it by index.
			items = ItemFactory.createItems(getWidth());
			for (int i = 0; i < items.length; i++) {
				for (int j = 0; j < items[i].length; j++) {
					base[i][j] = items[i][j].clone();
					items[i][j].setNew();
				}
			}
			sitems.clear();
			synchronized (explosions) {
				explosions.clear();
			}

			// kill only clears flags, so the old thread may still finish its current tick while
			// the new one starts.
			if (work != null) {
				work.kill();
			}
			work = new Work();
			work.start();

		}
	}

	public float px(int dip) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
	}

	public void kill() {
		if (work != null) {
			work.kill();
		}
	}

	public void drawTimeLeft(Canvas ca) {
		String time = "";

		if (mode == 0 || mode == 1) {
			// Modes 0 and 1 are timed and 2 and 3 are limited by moves, matching the setup in
			// Work.run.
			time = String.format("%.0f " + Values.seconds(), timeLeft);
		}
		if (mode == 2 || mode == 3) {
			time = moves + " moves ";
		}
		ca.drawText(time, 10, getHeight() - px(10), pen);

	}

	@Override
	public void onDraw(Canvas canvas) {

		if (quit == false) {
			synchronized (this) {
				if (items != null) {
					for (Item[] its : items) {
						for (Item i : its) {
							// The selected item is left out here and drawn after the grid, so it
							// appears above the others while dragged.
							if (i.exist && !i.isSelected()) {
								i.draw(canvas);
							}
						}
					}
				}

				if (sitem != null) {
					sitem.draw(canvas);
				}
			}

			// draw explosions with the list synchronized
			synchronized (explosions) {
				int i = 0;

				while (i < explosions.size()) {
					if (explosions.get(i).exist) {
						explosions.get(i).draw(canvas);
					} else {
						// After removing at i, the decrement cancels the following increment so
						// the element that moved into slot i is not skipped.
						explosions.remove(i--);
					}
					i++;
				}
			}
			drawBorder(canvas);
			if (playing) {
				drawTimeLeft(canvas);
			}
		}
	}

	public void drawBorder(Canvas c) {
		paint.setStrokeWidth(3);

		paint.setColor((border) ? Color.WHITE : Color.BLACK);

		c.drawLine(margin, margin, getWidth() - margin, margin, paint);
		c.drawLine(margin, margin, margin, getHeight() - margin, paint);
		c.drawLine(getWidth() - margin, getHeight() - margin, margin, getHeight() - margin, paint);

		c.drawLine(getWidth() - margin, getHeight() - margin, getWidth() - margin, margin, paint);
	}

	public boolean isPause() {
		return this.paused;
	}

	public void resume() {
		setPause(false);
		synchronized (GameView.this) {

			notifyAll();
		}
	}

	private void setPause(boolean pause) {
		paused = pause;
	}

	public void pause() {
		setPause(true);
	}

	@Override
	public boolean onTouch(View v, final MotionEvent e) {
		// Returning false ignores touches before Work sets playing, after game over, and while a
		// release is still being scored.
		if (this.playing == false || this.gameover || scoring) {
			return false;
		}
		final float x = e.getX();
		final float y = e.getY();

		switch (e.getAction()) {

		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			synchronized (this) {
				if (sitem == null) {
					// Only the first existing item under the finger is picked; the labelled break
					// stops both loops.
					outFor: for (int i = 0; i < items.length; i++) {
						for (int j = 0; j < items[i].length; j++) {
							Item itemX = items[i][j];
							if (itemX.exist && itemX.isTouching(x, y)) {
								sitem = itemX;
								pr = i;
								opr = i;// we save original row
								pc = j;
								opc = j;// original col
								itemX.setSelected(true);

								if (MyStore.audio) {
									SoundFactory.pick();
								}
								break outFor;
							}
						}
					}
				} else if (sitem != null) {// we are moving a selected item
					// Offsetting by r centres the item on the finger, since its x and y are its
					// top-left corner as the explosion centre x + r shows.
					sitem.setXY(x - sitem.r, y - sitem.r);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			synchronized (GameView.this) {
				if (sitem != null) {
					// Swaps the dragged item with the first other item it is near; setting i and j
					// to 100 ends both loops, which needs fewer than 100 rows and columns.
					for (int i = 0; i < items.length; i++) {
						for (int j = 0; j < items[0].length; j++) {
							Item d = items[i][j];
							if (!d.equals(sitem) && d.isNear(sitem)) {
								Item temp = items[i][j];// we exchange ditems
								items[i][j] = sitem;
								items[pr][pc] = temp;
								pr = i;
								pc = j;
								i = j = 100;
							}
						}
					}
				}

				// Set even when nothing was picked; then find returns 0, no swap is undone, and
				// the thread only clears flags.
				scoring = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Runs off the UI thread so the 250 ms and 100 ms pauses do not block
						// touch handling.
						int c = find();
						if (c > 0) {
							try {
								Thread.sleep(250);
							} catch (Exception e) {
								e.printStackTrace();
							}
							int valueItem=-1;
							synchronized (explosions) {
								for (Item[] its : items) {
									for (Item i : its) {
										if (i.found) {
											explosions.add(new Explosion(i.color, i.x + i.r, i.y + i.r, i.r));
											  
											// Only the value of the last found item is kept, so
											// one fruit animation plays per match.
											valueItem = i.value;
										}
									}
								}
							}

							if(valueItem > -1)
							gameActivity.animateFruit(valueItem);
							// Score grows as (c + 1) * c, e.g. two matched items give 6 and four
							// give 20.
							score += (c + 1) * c;
							gameActivity.setScore(score);
							reorder();
							if (MyStore.audio) {
								SoundFactory.coin();
							}
							moves--;
						} else {
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							synchronized (GameView.this) {
								if (sitem != null) {
									// No match: swaps back the items at the original and current
									// cells; when no swap happened these are the same cell and
									// nothing changes.
									Item temp = items[opr][opc];

									items[opr][opc] = items[pr][pc];
									items[pr][pc] = temp;
								}
							}

						}
						clean();
						// Cleared only after clean, so touches stay blocked until every flag is
						// reset.
						sitem = null;
						scoring = false;
					}
				}).start();
			}
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Marks the picked item's cell, then walks the row, column and both diagonals through it in
	 * both directions, collecting neighbours of the same value. A line keeps its items only if it
	 * holds at least two besides the picked one, which makes three in a row. The count leaves out
	 * the picked item, so a row of three gives 2. Found flags stay set for the caller and are
	 * reset by clean.
	 */
	public int find() {
		int count = 0;
		if (sitem != null) {
			synchronized (this) {
				sitem.setSelected(false);
				// Set even when no line scores; clean resets it afterwards.
				items[pr][pc].found = true;
				List<Item> hList = new ArrayList<Item>();

				int rc = pc;
				// toward right
				while ((rc + 1) < items[pr].length && items[pr][rc + 1].value == sitem.value) {
					items[pr][rc + 1].found = true;
					hList.add(items[pr][rc + 1]);
					rc++;
				}

				rc = pc;
				// toward left
				while (rc - 1 >= 0 && items[pr][rc - 1].value == sitem.value) {
					items[pr][rc - 1].found = true;
					hList.add(items[pr][rc - 1]);
					rc--;
				}
				if (hList.size() < 2) {
					for (Item it : hList) {
						it.found = false;
					}
					hList.clear();
				}

				// vertical alignment
				List<Item> vList = new ArrayList<Item>();
				rc = pr;
				// toward up
				while (rc - 1 >= 0 && items[rc - 1][pc].value == sitem.value) {
					items[rc - 1][pc].found = true;
					vList.add(items[rc - 1][pc]);
					rc--;
				}

				rc = pr;
				// toward down
				while (rc + 1 < items.length && items[rc + 1][pc].value == sitem.value) {
					items[rc + 1][pc].found = true;
					vList.add(items[rc + 1][pc]);
					rc++;
				}
				if (vList.size() < 2) {
					for (Item it : vList) {
						it.found = false;
					}
					vList.clear();
				}

				// diagonal down toward right
				List<Item> diagDown = new ArrayList<Item>();
				rc = pr;
				int rb = pc;
				// toward down right
				while (rc + 1 < items.length && (rb + 1) < items[0].length && items[rc + 1][rb + 1].value == sitem.value) {
					items[rc + 1][rb + 1].found = true;
					diagDown.add(items[rc + 1][rb + 1]);
					rc++;
					rb++;
				}

				rc = pr;
				rb = pc;
				// toward up left
				while (rc - 1 >= 0 && rb - 1 >= 0 && items[rc - 1][rb - 1].value == sitem.value) {
					items[rc - 1][rb - 1].found = true;
					diagDown.add(items[rc - 1][rb - 1]);
					rc--;
					rb--;
				}
				if (diagDown.size() < 2) {
					for (Item it : diagDown) {
						it.found = false;
					}
					diagDown.clear();
				}

				// diagonal up toward right
				List<Item> diagUp = new ArrayList<Item>();
				rc = pr;
				rb = pc;
				// toward up right
				while (rc - 1 >= 0 && (rb + 1) < items[0].length && items[rc - 1][rb + 1].value == sitem.value) {
					items[rc - 1][rb + 1].found = true;
					diagUp.add(items[rc - 1][rb + 1]);
					rc--;
					rb++;
				}

				rc = pr;
				rb = pc;
				// toward down left
				while (rc + 1 < items.length && rb - 1 >= 0 && items[rc + 1][rb - 1].value == sitem.value) {
					items[rc + 1][rb - 1].found = true;
					diagUp.add(items[rc + 1][rb - 1]);
					rc++;
					rb--;
				}
				if (diagUp.size() < 2) {
					for (Item it : diagUp) {
						it.found = false;
					}
					diagUp.clear();
				}

				count = hList.size() + vList.size() + diagDown.size() + diagUp.size();
			}
		} else {
			System.out.println("sitem is nulll");
		}
		return count;
	}

	/**
	 * In each column, walks rows upward and swaps every found item with the one above it. A found
	 * item moved to row r - 1 is checked again at the next r, so it can climb several rows in one
	 * pass, while the items above shift down one row and then fall visually toward their new
	 * cells' base positions. The outer k loop repeats the pass once per column count.
	 */
	public void reorder() {
		synchronized (this) {
			// moving down.. reordering
			for (int c = items[0].length - 1; c >= 0; c--) {
				for (int k = 0; k < items[0].length; k++) {
					for (int r = items.length - 1; r > 0; r--) {
						if (items[r][c].found) {
							items[r][c].setNew();
							// swap with previous row found
							Item t = items[r][c];
							items[r][c] = items[r - 1][c];
							items[r - 1][c] = t;
						}
					}

				}
			}

			for (int i = 0; i < items[0].length; i++) {
				// set new
				if (items[0][i].getY() >= 0 && items[0][i].found) {
					items[0][i].setNew();
				}
			}
		}
	}

	public void clean() {
		synchronized (this) {
			for (int i = 0; i < items.length; i++) {
				for (int j = 0; j < items[i].length; j++) {
					items[i][j].selected = false;
					items[i][j].found = false;
				}
			}
		}
	}

	/**
	 * Game loop thread; running stays true until kill or game over, and the loop also keeps going
	 * while explosions remain, so the last bursts finish.
	 */
	public class Work extends Thread {
		boolean running = true;

		public void kill() {
			running = false;
			playing = false;
		}

		@Override
		public void run() {

			try {
				// Delay before reading the mode; playing stays false meanwhile, so touches are
				// ignored.
				sleep(500);
			} catch (Exception e2) {

			}
			mode = store.getMode();
			switch (mode) {
			case 0:
				// The extra 0.4 s keeps the first frames showing 60 under %.0f formatting.
				timeLeft = 60.4;
				break;
			case 1:
				timeLeft = 120.4;
				break;
			case 2:
				moves = 30;
				break;
			case 3:
				moves = 50;
				break;
			}
			int ending = 0;
			playing = true;
			// The loop condition reads explosions without its lock.
			while (running || explosions.isEmpty() == false) {

				if (quit) {
					postInvalidate();
					kill();
					break;
				}
				// SYNCHRONIZE THREAD
				if (paused) {
					synchronized (GameView.this) {
						try {
							// Blocks until resume() calls notifyAll on this view, unless it already has.
							if (paused)
								GameView.this.wait();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					paused = false;
				}
				try {
					sleep((int) DELAY);
					synchronized (GameView.this) {
						// move items which are in gravity
						for (int i = 0; i < items.length; i++) {
							for (int j = 0; j < items[i].length; j++) {
								if (items[i][j].exist && !items[i][j].isSelected()) {
									items[i][j].move(base[i][j].getX(), base[i][j].getY());
								}
							}
						}

						// move explosions
						synchronized (explosions) {
							for (Explosion t : explosions) {
								t.move();
							}
						}
						// Time is counted per tick, not by clock, so each tick takes a little
						// longer than DELAY and the round runs slightly longer than shown.
						timeLeft -= DELAY / 1000;
						if (mode == 0 || mode == 1) {

							if (timeLeft <= 10) {
								// In the last 10 seconds the border flips every 10 ticks, about
								// every 200 ms.
								if ((ending++ % 10) == 0) {
									border = !border;

								}
							}
						}
						if (((mode == 0 || mode == 1) && timeLeft <= 0) || ((mode == 2 || mode == 3) && moves <= 0)) {
							timeLeft = 0;
							gameover = true;
							playing = false;
							// The end screen waits for explosions to clear; until then gameover
							// and playing keep touches blocked.
							if (explosions.isEmpty()) {
								running = false;
								vib.vibrate(500);
								gameActivity.setScore(score);
								store.setScores(score);
								Intent i = new Intent(getContext(), GameOverActivity.class);
								gameActivity.startActivity(i);
								gameActivity.finish();

							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				postInvalidate();

			}
		}
	}

}
