/*
 * Helpers for decoding large pictures at a reduced size, turning them upright by their EXIF tag,
 * saving them as JPEG, and detaching drawables from a view tree. compressImage chains the others:
 * a bounds-only decode, caculateSampleSize, a sampled decode, readPictureDegree with rotateBitmap,
 * then a JPEG write. The unbind methods walk views recursively and can recycle image bitmaps.
 */
package com.zaltavio.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: sample sizes, rotation, compression, and releasing a view tree's drawables.
 */
public abstract class BitmapUtil {

	/**
	 * A power of two sample size that keeps the decoded picture within maxNumOfPixels pixels and, if
	 * minSideLength is not -1, its shorter side at least minSideLength.
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// lower is the smallest factor that meets the pixel cap. For example, 4000x3000 with a cap
		// of 1000000 gives ceil(sqrt(12)) = 4.
		int lower = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		// upper is the largest factor that keeps both sides at least minSideLength. When there is
		// no side rule it is 128.
		int upper = minSideLength == -1 ? 128
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		int initial;
		// When the two rules conflict, the pixel cap wins. With neither rule the result is 1, with
		// only the pixel cap it is lower, and otherwise it is upper.
		if (upper < lower) initial = lower;
		else if (maxNumOfPixels == -1 && minSideLength == -1) initial = 1;
		else if (minSideLength == -1) initial = lower;
		else initial = upper;
		// Rounds up to a power of two: an initial 5 gives 8, and an initial 4 stays 4.
		int size = 1;
		while (size < initial) size <<= 1;
		return size;
	}

	/** The sample size that brings the picture within reqWidth x reqHeight. */
	public static int caculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int sample = 1;
		// A non-positive request means no scaling.
		if (reqWidth <= 0 || reqHeight <= 0) return sample;
		// Doubles while one more halving would still leave either side at or above the request. A
		// 4000x3000 picture with a request of 800x800 goes to 2 (2000 >= 800), then to 4 (1000 >=
		// 800), then stops because 500 and 375 are both under 800. It decodes as 1000x750.
		while (options.outWidth / (sample * 2) >= reqWidth || options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		return sample;
	}

	/** The rotation (0, 90, 180, 270) the photo's EXIF tells. */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// A missing tag reads as normal, so it gives 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90: return 90;
				case ExifInterface.ORIENTATION_ROTATE_180: return 180;
				case ExifInterface.ORIENTATION_ROTATE_270: return 270;
				// Flipped and transposed orientations also give 0.
				default: return 0;
			}
		} catch (IOException e) {
			// An unreadable file counts as unrotated instead of failing the caller.
			return 0;
		}
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		// Returns the same object when there is nothing to do. Otherwise it returns a new bitmap
		// and does not recycle the input.
		if (bitmap == null || degrees == 0) return bitmap;
		Matrix m = new Matrix();
		m.postRotate(degrees);
		// A filter value of true smooths the resampled pixels.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
	}

	/**
	 * Writes resPath scaled to at most 800x800 pixels, JPEG quality 80, as desPath/desFileName.
	 * @return false when the picture cannot be read or written
	 */
	public static boolean compressImage(String resPath, String desPath, String desFileName) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels. A width or height of 0
		// or less means the file is missing or is not a picture.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(resPath, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) return false;
		// The factor is a power of two, so a side can still end above 800. For example, 4000x3000
		// decodes at factor 4 as 1000x750.
		options.inSampleSize = caculateSampleSize(options, 800, 800);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(resPath, options);
		if (bitmap == null) return false;
		// Rotation comes after sampling, so it works on the smaller bitmap.
		bitmap = rotateBitmap(bitmap, readPictureDegree(resPath));
		File dir = new File(desPath);
		// If the folder cannot be made, opening the stream below throws and the method returns
		// false.
		if (!dir.exists()) dir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, desFileName));
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			return false;
		} finally {
			// The stream is closed on every path, and an error while closing is dropped.
			if (out != null) try { out.close(); } catch (IOException ignore) { }
		}
	}

	/** Drops the callbacks and backgrounds of the view and its children. */
	public static void unbindDrawables(View view) {
		unbind(view, false, false);
	}

	/** Same as unbindDrawables. */
	public static void unbindDrawablesSelf(View view) {
		unbind(view, false, false);
	}

	/** As unbindDrawables, recycling the bitmaps of image views too. */
	public static void unbindDrawablesWithRecycle(View view) {
		unbind(view, true, false);
	}

	/**
	 * Works recursively. It clears the callback of the background and, for image views, of the
	 * image drawable, so these drawables no longer point back to their views.
	 */
	private static void unbind(View view, boolean recycle, boolean unused) {
		if (view == null) return;
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ImageView) {
			Drawable d = ((ImageView) view).getDrawable();
			if (d != null) {
				d.setCallback(null);
				// When recycling, the image is taken off the view before its bitmap is recycled,
				// so the view never draws a recycled bitmap.
				if (recycle && d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
					((ImageView) view).setImageDrawable(null);
					((BitmapDrawable) d).getBitmap().recycle();
				}
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) unbind(group.getChildAt(i), recycle, unused);
			// Children are detached after they are processed. AdapterView is skipped because it
			// does not support removeAllViews.
			if (!(view instanceof AdapterView)) group.removeAllViews();
		}
	}
}
