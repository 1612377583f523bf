/*
 * An ImageView that shows the image fitted and centered and reports taps on the image through a
 * PhotoViewAttacher.
 */
package com.zaltavio.hebeizy.chat.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 大图显示控件：按比例居中显示，点在图片上时回调 OnPhotoTapListener
 */
public class PhotoView extends ImageView {

	private final PhotoViewAttacher mAttacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Sets FIT_CENTER before the attacher is made, so the image matrix used for tap mapping
		// reflects the fitted layout.
		setScaleType(ScaleType.FIT_CENTER);
		// The attacher makes itself this view's touch listener, so setting another OnTouchListener
		// later would stop tap reporting.
		mAttacher = new PhotoViewAttacher(this);
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		mAttacher.setOnPhotoTapListener(listener);
	}
}
