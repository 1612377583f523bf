/*
 * Draws, from the view's size, a grey full circle and a blue arc that grows clockwise from the top
 * with progress, and the integer percentage in the middle.
 */
package com.demo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条: a ring filled to the progress (0 to max) with the percentage in its middle.
 * setProgress may be called from any thread.
 */
public class RoundProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int max = 100;
	private int progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public synchronized int getProgress() {
		return progress;
	}

	public synchronized void setProgress(int progress) {
		// Clamped to 0..max: 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(progress, max));
		// postInvalidate asks for a redraw from any thread.
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 120 dp in pixels, 240 at density 2; resolveSize keeps it unless the parent sets or caps
		// the size.
		int size = (int) (120 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Stroke and radius scale with the view: 240 px wide gives a stroke of 20 and a radius of
		// 100.
		float stroke = getWidth() / 12f;
		float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, r, paint);
		paint.setColor(Color.rgb(21, 101, 192));
		// Starts at -90 degrees, the top; progress 25 of 100 sweeps 90 degrees.
		canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), -90, 360f * getProgress() / max, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(r / 2);
		paint.setTextAlign(Paint.Align.CENTER);
		// Integer division: progress 33 of max 100 gives "33%"; the baseline is moved down r/6 so
		// the text sits near the centre.
		canvas.drawText(getProgress() * 100 / max + "%", cx, cy + r / 6, paint);
	}
}
