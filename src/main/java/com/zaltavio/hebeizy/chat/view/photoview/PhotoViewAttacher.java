/*
 * Takes over an ImageView's touch handling and passes events to a GestureDetector. A confirmed
 * single tap that lands inside the drawn image is reported as a fraction of the image width and
 * height. A long press is forwarded as the view's own long click. The drawn area is worked out
 * from the drawable's intrinsic size mapped through the view's image matrix.
 */
package com.zaltavio.hebeizy.chat.view.photoview;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上图片点击识别：点在图片上时回调点击位置（相对图片宽高的 0~1 比例）
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private final ImageView mImageView;
	private final GestureDetector mGestureDetector;
	private OnPhotoTapListener mPhotoTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		// Replaces any touch listener already set on the view.
		mImageView.setOnTouchListener(this);
		mGestureDetector = new GestureDetector(imageView.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						// Returning true on down is needed, or the detector drops the rest of the
						// gesture and never reports taps.
						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						// Uses the confirmed single tap, so a double tap does not also count as a
						// single tap.
						return onTap(e.getX(), e.getY());
					}

					@Override
					public void onLongPress(MotionEvent e) {
						mImageView.performLongClick();
					}
				});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	/** 图片在控件中显示的区域 */
	public RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return null;
		}
		// Maps the drawable's intrinsic bounds through the image matrix, then shifts by padding
		// because the matrix is relative to the padded content area. Null means no drawable.
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mImageView.getImageMatrix().mapRect(rect);
		rect.offset(mImageView.getPaddingLeft(), mImageView.getPaddingTop());
		return rect;
	}

	boolean onTap(float x, float y) {
		if (mPhotoTapListener == null) {
			return false;
		}
		RectF rect = getDisplayRect();
		// Taps outside the image, or on an empty rect, are not reported and return false.
		if (rect != null && rect.width() > 0 && rect.height() > 0 && rect.contains(x, y)) {
			// Gives fractions of the drawn size, e.g. left 100 and width 400 with x 300 →
			// (300−100)/400 = 0.5.
			mPhotoTapListener.onPhotoTap(mImageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}
}
