package m6world.fun.factory;

import java.util.Random;

/**
 * Lays out the board: ROWS x COLS square cells that fill the given width, each holding an item of
 * a random kind. It is wider than high, so it fits the game view of a portrait screen.
 */
public class ItemFactory {
	private static final int ROWS = 6, COLS = 8;
	static final Random rand = new Random();

	public static int getRC() {
		return ROWS;
	}

	public static int getCC() {
		return COLS;
	}

	public static Item[][] createItems(int width) {
		float r = width / (2f * COLS);
		Item[][] items = new Item[ROWS][COLS];
		for (int i = 0; i < ROWS; i++) {
			for (int j = 0; j < COLS; j++) {
				items[i][j] = new Item(j * 2 * r, i * 2 * r, r);
			}
		}
		return items;
	}
}
