/*
 * Works out where the nine points sit when the view is sized, and collects the points a drag
 * passes over. It redraws the pattern and hands the password to the listener when the finger
 * lifts. After that the caller decides what happens, for example by calling error and then
 * clearPassword, which waits before clearing a wrong pattern. The same view also reads, checks and
 * stores the saved password.
 */
package com.zaltavio.hebeizy.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The gesture (pattern) lock: nine points in a 3x3 grid; dragging over them draws a pattern,
 * whose password is the indexes of the points in the order drawn (0 to 8, one character each,
 * e.g. "01258"). Lifting the finger hands it to the OnCompleteListener. The stored gesture
 * password is kept in the app's preferences.
 */
public class LocusPassWordView extends View {
	private static final String PREFS = "locus_password";
	private static final String KEY = "password";
	/** How long a wrong pattern stays shown in red before it is cleared. */
	private static final long ERROR_SHOW_TIME = 800;

	/**
	 * Holds the centre x and y of each point in view pixels. These are set in onSizeChanged and
	 * stay all zero until the first layout.
	 */
	private final float[][] points = new float[9][2];
	/**
	 * Point indexes in the order they were drawn. addPoint keeps each index at most once.
	 */
	private final List<Integer> selected = new ArrayList<Integer>();
	private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	/**
	 * -1 means no loose line follows the finger.
	 */
	private float moveX = -1, moveY = -1;
	private boolean isError = false;
	/**
	 * False only while a wrong pattern waits for its delayed clear.
	 */
	private boolean isTouchable = true;
	private Timer timer;
	private OnCompleteListener mCompleteListener;

	public LocusPassWordView(Context context) {
		super(context);
		init();
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		pointPaint.setStyle(Paint.Style.STROKE);
		pointPaint.setStrokeWidth(4);
		linePaint.setStrokeWidth(8);
	}

	public interface OnCompleteListener {
		void onComplete(String password);

		void onHelp();
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		mCompleteListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The grid is a square of the shorter side, centred. For example, at 1080x1500 the cell is
		// 360 and top is 210, so radius is 90 and point 4 sits at (540, 750).
		float size = Math.min(w, h);
		float cell = size / 3;
		float left = (w - size) / 2, top = (h - size) / 2;
		radius = cell / 4;
		for (int i = 0; i < 9; i++) {
			points[i][0] = left + cell * (i % 3) + cell / 2;
			points[i][1] = top + cell * (i / 3) + cell / 2;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The same colour is used for the lines and the chosen circles, and it turns red after
		// error().
		int color = isError ? Color.RED : Color.rgb(0x1E, 0x88, 0xE5);
		linePaint.setColor(color);
		for (int i = 1; i < selected.size(); i++) {
			float[] a = points[selected.get(i - 1)], b = points[selected.get(i)];
			canvas.drawLine(a[0], a[1], b[0], b[1], linePaint);
		}
		// The line from the last point to the finger is only drawn during a move, because
		// ACTION_UP sets moveX back to -1.
		if (!selected.isEmpty() && moveX >= 0) {
			float[] last = points[selected.get(selected.size() - 1)];
			canvas.drawLine(last[0], last[1], moveX, moveY, linePaint);
		}
		for (int i = 0; i < 9; i++) {
			pointPaint.setColor(selected.contains(i) ? color : Color.GRAY);
			canvas.drawCircle(points[i][0], points[i][1], radius, pointPaint);
		}
	}

	private int pointAt(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - points[i][0], dy = y - points[i][1];
			// A hit counts within radius times the square root of 2 of a centre, so the area is
			// larger than the drawn circle. With radius 90, a touch 120 pixels away hits (14400 <=
			// 16200).
			if (dx * dx + dy * dy <= radius * radius * 2) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false ignores the whole gesture while a wrong pattern is still showing.
		if (!isTouchable) {
			return false;
		}
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new touch cancels any pending clear and starts from an empty pattern.
				stopTimer();
				reset();
				addPoint(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				addPoint(x, y);
				moveX = x;
				moveY = y;
				break;
			case MotionEvent.ACTION_UP:
				moveX = moveY = -1;
				// A pattern with any number of points, even one, is reported. Length rules are
				// left to the listener.
				if (!selected.isEmpty() && mCompleteListener != null) {
					mCompleteListener.onComplete(toPassword(selected));
				}
				break;
		}
		invalidate();
		return true;
	}

	private void addPoint(float x, float y) {
		int p = pointAt(x, y);
		if (p >= 0 && !selected.contains(p)) {
			selected.add(p);
		}
	}

	/**
	 * Each index is one digit, 0 to 8, so joining them is unambiguous. For example, [4, 0, 8]
	 * gives "408".
	 */
	private static String toPassword(List<Integer> points) {
		StringBuilder sb = new StringBuilder();
		for (int p : points) {
			sb.append(p);
		}
		return sb.toString();
	}

	private void reset() {
		selected.clear();
		isError = false;
	}

	/** Empties the drawn pattern; a pattern shown as wrong stays a moment before it goes. */
	public void clearPassword() {
		// Only a wrong pattern waits before it is cleared. Otherwise the pattern goes at once.
		if (isError) {
			clearPassword(ERROR_SHOW_TIME);
		} else {
			reset();
			postInvalidate();
		}
	}

	private void clearPassword(long delay) {
		stopTimer();
		// Touch is blocked until the timer fires. The timer thread posts back to the UI thread
		// before it changes the view.
		isTouchable = false;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				post(new Runnable() {
					@Override
					public void run() {
						reset();
						isTouchable = true;
						invalidate();
					}
				});
			}
		}, delay);
	}

	/** Shows the drawn pattern as wrong. */
	public void error() {
		isError = true;
		postInvalidate();
	}

	/**
	 * Besides cancelling any pending clear, this always makes the view touchable again.
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		isTouchable = true;
	}

	/** The view draws with paints only and holds no bitmaps: it drops its pattern. */
	public void recycleAllBitmap() {
		selected.clear();
	}

	private SharedPreferences prefs() {
		return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private String getPassword() {
		// An empty string means no gesture password is stored.
		return prefs().getString(KEY, "");
	}

	public boolean isPasswordEmpty() {
		return getPassword().length() == 0;
	}

	public boolean verifyPassword(String password) {
		// While no password is stored this always returns false, whatever is passed in.
		return password != null && !isPasswordEmpty() && password.equals(getPassword());
	}

	/** Stores a new gesture password; null removes it. */
	public void resetPassWord(String password) {
		if (password == null) {
			// commit writes the change synchronously before returning.
			prefs().edit().remove(KEY).commit();
		} else {
			prefs().edit().putString(KEY, password).commit();
		}
	}
}
