/*
 * An ImageView that fills itself from a URL through Glide, which loads and caches the picture.
 */
package com.zaltavio.hebeizy.view.webimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * An image view that loads its picture from a URL (kept in Glide's cache).
 */
public class WebImageView extends ImageView {

	public WebImageView(Context context) {
		super(context);
	}

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads url; an empty URL leaves the current picture. */
	public void setImageWithURL(Context context, String url) {
		// Null, empty or blank URLs return early, so Glide is never asked to load them and the
		// current picture stays.
		if (url == null || url.trim().length() == 0) return;
		Glide.with(context).load(url).into(this);
	}
}
