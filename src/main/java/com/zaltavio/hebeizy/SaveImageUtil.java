/*
 * Writes the first bitmap it is given as a JPEG under the pictures folder of the app's external
 * directory, asks the media scanner to index it, and returns the path. onPostExecute then turns
 * off the given view's drawing cache and shows a toast with the path or a failure message. A null
 * result means there was no bitmap, no mounted storage, or a failed write.
 */
package com.zaltavio.hebeizy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.zaltavio.android.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a shown picture as a JPEG in the app's picture folder on the SD card, tells the gallery and
 * says where it went.
 */
public class SaveImageUtil extends AsyncTask<Bitmap, Void, String> {
	private final Context context;
	private final View view;

	public SaveImageUtil(Context context, View view) {
		this.context = context;
		this.view = view;
	}

	@Override
	protected String doInBackground(Bitmap... params) {
		if (params == null || params.length == 0 || params[0] == null) return null;
		if (!FileUtils.isSdAvailable()) return null;
		File dir = new File(FileUtils.getAppDataDirectory(), "pictures");
		if (!dir.exists()) dir.mkdirs();
		// The file is named by the current time in milliseconds plus .jpg.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality is 100, and a false return from compress counts as failure.
			// try-with-resources closes the stream on every path.
			if (!params[0].compress(Bitmap.CompressFormat.JPEG, 100, out)) return null;
		} catch (Exception e) {
			return null;
		}
		// The scanner is told about the file only after a full write.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return file.getAbsolutePath();
	}

	@Override
	protected void onPostExecute(String path) {
		// The drawing cache is switched off when the save ends, whether or not it succeeded.
		if (view != null) view.setDrawingCacheEnabled(false);
		Toast.makeText(context, path == null ? "图片保存失败" : "图片已保存到 " + path, Toast.LENGTH_SHORT).show();
	}
}
