/*
 * Decodes one local image in the background, scaled to the given size and turned upright. It
 * caches the result under the file path and shows it, or shows the failure image. A progress view,
 * if given, is visible only while decoding runs.
 */
package com.zaltavio.hebeizy.chat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.zaltavio.hebeizy.R;

/**
 * 在后台按目标尺寸解码本地大图，放入 ImageCache 后显示；进度控件在解码时显示
 */
public class LoadLocalBigImgTask extends AsyncTask<Void, Void, Bitmap> {

	private final Context context;
	private final String path;
	private final ImageView imageView;
	private final View progress;
	private final int width;
	private final int height;

	public LoadLocalBigImgTask(Context context, String path, ImageView imageView, View progress, int width,
			int height) {
		this.context = context;
		this.path = path;
		this.imageView = imageView;
		this.progress = progress;
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onPreExecute() {
		// The progress view is optional; null skips showing and hiding it.
		if (progress != null) {
			progress.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		// Decodes at about width × height instead of full resolution to keep memory down. A null
		// result means decoding failed.
		Bitmap bitmap = ChatPicHelper.decodeScaleImage(path, width, height);
		if (bitmap != null) {
			int degree = ChatPicHelper.readPictureDegree(path);
			// Rotates only when readPictureDegree reports a nonzero angle, so upright images skip
			// the extra bitmap copy.
			if (degree != 0) {
				bitmap = ChatPicHelper.rotaingImageView(degree, bitmap);
			}
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
		if (bitmap != null) {
			// Cached under the file path, so a later lookup with the same path can skip decoding.
			ImageCache.getInstance().put(path, bitmap);
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.pic_recevie_fail);
		}
	}
}
