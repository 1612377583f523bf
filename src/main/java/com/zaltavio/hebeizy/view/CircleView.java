/*
 * The colour given to setBackgroundColor is kept in circleColor; onDraw paints a circle of that
 * colour, then the text view draws the centred white text over it.
 */
package com.zaltavio.hebeizy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A round badge with a count ("99+" above 99); its background colour fills the circle.
 */
public class CircleView extends TextView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int circleColor = Color.RED;

	public CircleView(Context context) {
		this(context, null);
	}

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
	}

	@Override
	public void setBackgroundColor(int color) {
		// The view's own background is left unchanged; only the circle colour changes and is
		// redrawn.
		circleColor = color;
		invalidate();
	}

	/** Shows the count; 0 or less shows nothing. */
	public void setNotifiText(int count) {
		setText(count <= 0 ? "" : count > 99 ? "99+" : String.valueOf(count));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(circleColor);
		// The circle fits the shorter side; a 40x30 view gets radius 15, centred at (20,15).
		float r = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
		// Called last so the text is drawn on top of the circle.
		super.onDraw(canvas);
	}
}
