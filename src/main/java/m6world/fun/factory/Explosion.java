package m6world.fun.factory;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A ring in a matched item's colour that grows from the item's size and fades out over STEPS
 * ticks, after which exist turns false.
 */
public class Explosion {
	private static final int STEPS = 15;
	public boolean exist = true;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float cx, cy, r;
	private int step;

	public Explosion(int color, float cx, float cy, float r) {
		this.cx = cx;
		this.cy = cy;
		this.r = r;
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(r / 3);
	}

	public void move() {
		if (++step >= STEPS) {
			exist = false;
		}
	}

	public void draw(Canvas canvas) {
		paint.setAlpha(255 - 255 * step / STEPS);
		canvas.drawCircle(cx, cy, r * (1 + (float) step / STEPS), paint);
	}
}
