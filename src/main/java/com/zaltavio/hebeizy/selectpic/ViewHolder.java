/*
 * Caches one inflated row. The holder is stored as the row's tag, so a recycled row gives back its
 * holder, and getView remembers each looked-up child by id, so findViewById runs once per id.
 */
package com.zaltavio.hebeizy.selectpic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Holds a row of a CommonAdapter and the views found in it.
 */
public class ViewHolder {
	/** Longest side, in pixels, a grid thumbnail is decoded to. */
	private static final int THUMBNAIL_SIZE = 200;
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get relies on this tag to recover the holder from a recycled convertView.
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		// A new row is inflated only when nothing is recycled; otherwise the tag holds the holder
		// built for it.
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		// A missing id stores null and is looked up again next time.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// Unchecked cast: the caller's type must match the view with that id.
		return (T) view;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	/** Shows the picture at path, decoded at thumbnail size. */
	public ViewHolder setImageByUrl(int viewId, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while the halved longest side stays at least 200. For 4000x3000 it
		// goes 2, 4, 8, 16, then stops because 4000/32 = 125, giving a 250x187 picture. Bounds
		// that are not positive leave the sample at 1.
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= THUMBNAIL_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// If decoding fails, the image view keeps what it showed before.
		if (bitmap != null) {
			ImageView view = getView(viewId);
			view.setImageBitmap(bitmap);
		}
		return this;
	}
}
