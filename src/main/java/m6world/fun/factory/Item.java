package m6world.fun.factory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import m6world.fruit.swap.pop.crush.GameActivity;
import m6world.fruit.swap.pop.crush.GameView;
import m6world.fruit.swap.pop.crush.R;

/**
 * One fruit on the board. (x, y) is the top-left corner of its square cell and r half the cell's
 * side; value picks the fruit picture and the colour in GameView.colors.
 */
public class Item implements Cloneable {
	private static final int[] FRUITS = { R.drawable.fruit0, R.drawable.fruit1, R.drawable.fruit2, R.drawable.fruit3,
			R.drawable.fruit4, R.drawable.fruit5, R.drawable.fruit6, R.drawable.fruit7 };
	private static final Bitmap[] pictures = new Bitmap[FRUITS.length];

	public boolean exist = true, selected, found;
	public int value, color;
	public float x, y, r;

	Item(float x, float y, float r) {
		this.x = x;
		this.y = y;
		this.r = r;
		newValue();
	}

	private void newValue() {
		value = ItemFactory.rand.nextInt(FRUITS.length);
		color = GameView.colors[value];
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setXY(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** The point lies in this item's cell. */
	public boolean isTouching(float px, float py) {
		return px >= x && px < x + 2 * r && py >= y && py < y + 2 * r;
	}

	/** The other item's centre lies in this item's cell. */
	public boolean isNear(Item other) {
		return isTouching(other.x + other.r, other.y + other.r);
	}

	@Override
	public Item clone() {
		try {
			return (Item) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	/** A new random kind, placed just above the board in the same column so that move brings it down. */
	public void setNew() {
		newValue();
		y = -2 * r;
	}

	/** One step of at most half a cell toward (tx, ty). */
	public void move(float tx, float ty) {
		x += step(tx - x);
		y += step(ty - y);
	}

	private float step(float d) {
		return Math.max(-r / 2, Math.min(r / 2, d));
	}

	public void draw(Canvas canvas) {
		if (pictures[value] == null) {
			pictures[value] = BitmapFactory.decodeResource(GameActivity.context.getResources(), FRUITS[value]);
		}
		canvas.drawBitmap(pictures[value], null, new RectF(x, y, x + 2 * r, y + 2 * r), null);
	}
}
