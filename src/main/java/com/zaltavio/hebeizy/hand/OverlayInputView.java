/*
 * Turns finger strokes into handwritten glyphs. Touch events draw a smoothed path on screen and
 * record each stroke's points into a VectorGraphic. A background timer wakes every 100 ms and acts
 * once a stroke has been finished for longer than delayTime. A tiny mark moves the HandTextView
 * caret. Anything larger is scaled into a square of fSize, wrapped in a HandText and added to the
 * HandTextView. The timer, onDraw and onTouchEvent all lock on the view, so mPath never changes
 * during a conversion. setHandTextView must be called before the first stroke ends.
 */
package com.zaltavio.hebeizy.hand;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class OverlayInputView extends View {

	private Path mPath;
	private Paint mPaint;
	private float mX, mY;
	/**
	 * Minimum change in pixels on either axis before a move event extends the stroke; smaller
	 * jitter is ignored.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	private Timer timer;
	private MyTimerTask task;
	/**
	 * Flat x,y list for the stroke in progress; a new list is made on each ACTION_DOWN and copied
	 * into mVectorGraphics on ACTION_UP.
	 */
	private ArrayList<Float> pathPoints;
	/**
	 * Collects every stroke since the last conversion; it is handed to the HandText and then
	 * replaced by an empty one.
	 */
	private VectorGraphic mVectorGraphics;
	private HandTextView handTextView;

	/**
	 * Set by touch_up and cleared by touch_start and after a conversion, so the timer never
	 * converts a stroke still being drawn.
	 */
	private boolean ready = false;
	private int delayTime = 500;
	/**
	 * Time the last stroke ended, in milliseconds; the timer compares it against delayTime.
	 */
	private long time = 0;

	/**
	 * Filter parameters copied onto each HandText; an array of length 2 selects BLUR and one of
	 * length 6 selects EMBOSS.
	 */
	private float[] datas;

	public OverlayInputView(Context context) {
		super(context);
		init();
	}

	public OverlayInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OverlayInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	protected void init() {

		mPath = new Path();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(0xFF000000);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(10);

		mVectorGraphics = new VectorGraphic();
		timer = new Timer();
		task = new MyTimerTask();
		// The first check runs after 1000 ms and then every 100 ms, so a conversion happens up to
		// one tick after delayTime passes.
		timer.schedule(task, 1000, 100);
	}

	public void destroyTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		task = null;
	}

	public void setFilterDatas(float[] data) {
		datas = data;
	}
	
	public Paint getPaint()
	{
		return this.mPaint;
	}

	public void setHandTextView(HandTextView htv) {
		handTextView = htv;
	}

	class MyTimerTask extends TimerTask {

		final static int FontSize = 40;
		final static int SignSize = 15;

		public MyTimerTask() {
		}

		@Override
		public void run() {
			synchronized (OverlayInputView.this) {
			long dt = System.currentTimeMillis() - time;
			if (ready && dt > delayTime) {
				RectF rect = new RectF();
				mPath.computeBounds(rect, true);
				// A mark smaller than 20x20 counts as a tap: it moves the caret to its corner and
				// is discarded instead of becoming text.
				if (rect.width() < 20 && rect.height() < 20) {
					handTextView.moveCaret(rect.left, rect.top);
					mPath.reset();
					OverlayInputView.this.postInvalidate();
					return;
				}

				// 先移动到0点
				Matrix matrix = new Matrix();
				matrix.postTranslate(-rect.left, -rect.top);
				// Height-to-width ratio; it picks which side is scaled to fSize so the glyph keeps
				// its shape.
				float rate = rect.height() / rect.width();

				int fSize;
				// Both sides under 100 pixels picks the small SignSize of 15; otherwise FontSize
				// of 40 is used.
				if (rect.width() < 100 && rect.height() < 100)
					fSize = SignSize;
				else
					fSize = FontSize;

				// Example: a 200 wide, 100 tall stroke gives rate 0.5, so x scales by 40/200 and y
				// by 40*0.5/100, both 0.2, giving 40x20. A 100x200 stroke gives 20x40.
				if (rate <= 1)
					matrix.postScale(fSize / rect.width(), fSize * rate
							/ rect.height());
				else
					matrix.postScale(fSize / rect.width() / rate, fSize
							/ rect.height());

				Path p = new Path();
				mPath.transform(matrix, p);

				p.computeBounds(rect, true);
				matrix = new Matrix();
				// Centres the shorter side in the fSize square, so 40x20 shifts down by 10. Small
				// signs shift a further 35 down.
				if (rect.width() >= rect.height())
					matrix.postTranslate(
							0,
							(fSize == SignSize ? 35 : 0)
									+ (rect.width() - rect.height()) / 2);
				else
					matrix.postTranslate((rect.height() - rect.width()) / 2,
							fSize == SignSize ? 35 : 0);
				p.transform(matrix);

				HandText t = new HandText(p, mPaint.getColor());
				if (datas != null) {
					t.datas = datas;
					if (datas.length == 2) {
						t.type = HandText.TextType.BLUR;
						// t.datas refers to the same array given to setFilterDatas, so this also
						// sets the caller's first value to 2.
						t.datas[0] = 2;
					} else if (datas.length == 6) {
						t.type = HandText.TextType.EMBOSS;
					}
				}
				t.vectorGraphic = mVectorGraphics;
				handTextView.addText(t);
				mPath.reset();

				// A fresh collector means the next glyph does not include this glyph's strokes.
				mVectorGraphics = new VectorGraphic();
				OverlayInputView.this.postInvalidate();
				ready = false;
			}
			}
		}
	}

	public synchronized void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		canvas.drawPath(mPath, mPaint);
	}

	private void touch_start(float x, float y) {
		ready = false;
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
		pathPoints = new ArrayList<Float>();
		pathPoints.add(mX);
		pathPoints.add(mY);
	}

	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// Uses the previous point as control and the midpoint as end point for smoothing;
			// VectorGraphic.getPath replays the stored points the same way.
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
			pathPoints.add(mX);
			pathPoints.add(mY);
		}
	}

	private void touch_up() {
		// Ends the curve at the last point. The same point is stored again, so the replay also
		// finishes there.
		mPath.lineTo(mX, mY);
		pathPoints.add(mX);
		pathPoints.add(mY);
		mVectorGraphics.addPath(pathPoints);
		ready = true;
		time = System.currentTimeMillis();
	}

	public synchronized boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch_start(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touch_up();
			invalidate();
			break;
		}
		// Returning true keeps the move and up events of the gesture coming to this view.
		return true;
	}
}
