/*
 * Finds avatar images and gives each one an online and an offline version. The two sources are
 * built-in asset files, listed in DEFAULT_AVATAR_MAP, and custom PNG files stored under
 * IMConstants.ALB_CUSTOMAVATAR_PATH. ChatUserInfo.isExactlyOffLine() picks the version: it chooses
 * both the file path and the ImageCache key. handleAvatarFromSd checks the cache first, then
 * decodes a smaller copy from the file and stores it. toGrayscale makes a colourless copy of a
 * bitmap.
 */
package com.zaltavio.hebeizy.chat.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.zaltavio.android.utils.Assert;
import com.zaltavio.android.utils.BitmapUtil;
import com.zaltavio.hebeizy.chat.smack.ChatUserInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AvatarHelper {

	/**
	 * Asset folder prefix put in front of the name passed to getAssetsAvatar.
	 */
	private static final String BASEPATH_ASSETSAVATAR = "imavatar/";
	public static final String BASEPATH_CUSTOMEAVATAR = IMConstants.ALB_CUSTOMAVATAR_PATH;

	/**
	 * 系统定义头像：每项为 { 在线头像文件名, 离线头像文件名 }
	 */
	public static final String[][] DEFAULT_AVATAR_MAP = new String[][] { { "1_01.jpg" ,"1_01_offline.jpg" } ,
			{ "1_02.jpg","1_02_offline.jpg"} ,  { "1_03.jpg" ,"1_03_offline.jpg"} ,
			{ "1_04.jpg" ,"1_04_offline.jpg"}, { "1_05.jpg","1_05_offline.jpg" } ,
			{ "1_06.jpg" ,"1_06_offline.jpg"} , { "1_07.jpg"  ,"1_07_offline.jpg"},
			{ "1_08.jpg","1_08_offline.jpg" }, { "1_09.jpg","1_09_offline.jpg" },
			{ "1_10.jpg","1_10_offline.jpg" }, { "1_11.jpg","1_11_offline.jpg" },
			{ "1_12.jpg","1_12_offline.jpg" }, { "1_13.jpg","1_13_offline.jpg" },
			{ "1_14.jpg"  ,"1_14_offline.jpg"}, { "1_15.jpg"  ,"1_15_offline.jpg"},
			{ "1_16.jpg"  ,"1_16_offline.jpg"}, { "1_17.jpg"  ,"1_17_offline.jpg"},
			{ "1_18.jpg"  ,"1_18_offline.jpg"}, { "1_19.jpg"  ,"1_19_offline.jpg"},
			{ "1_20.jpg"  ,"1_20_offline.jpg"}, { "1_21.jpg"  ,"1_21_offline.jpg"},
			{ "1_22.jpg"  ,"1_22_offline.jpg"}, { "1_23.jpg"  ,"1_23_offline.jpg"},
			{ "1_24.jpg"  ,"1_24_offline.jpg"}, { "1_25.jpg"  ,"1_25_offline.jpg"},
			{ "1_26.jpg"  ,"1_26_offline.jpg"}, { "1_27.jpg"  ,"1_27_offline.jpg"},
			{ "1_28.jpg"  ,"1_28_offline.jpg"}, { "1_29.jpg"  ,"1_29_offline.jpg"},
			};

	/**
	 * 1方法功能说明:[获取一个系统定义头像数据对象]
	 */
	public static String[] getDefaultAvatarArray(String code) {
		// Linear search that compares only the online name at index 0. An offline name such as
		// "1_01_offline.jpg", an unknown code or null all give null.
		String[] arr = null;
		for (String[] array : DEFAULT_AVATAR_MAP) {
			if (array[0].equals(code)) {
				arr = array;
				break;
			}
		}
		return arr;
	}

	/**
	 * 1方法功能说明:[从默认系统定义头像库中获取一个图片]
	 */
	public static Bitmap getAssetsAvatar(Context context, String fileName) {
		Bitmap bitmap = null;
		AssetManager am = context.getAssets();
		InputStream is = null;
		try {
			is = am.open(BASEPATH_ASSETSAVATAR + fileName);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 1方法功能说明:[检查用户自定义头像是否存在]
	 */
	public static boolean checkCustomAvatarExists(String fileId) {
		File file = new File(getOnlineCustomAvatarPath(fileId));
		return file.exists();
	}
	
	public static String getOnlineCustomAvatarPath(String fileId) {
		// For fileId "abc" this gives ALB_CUSTOMAVATAR_PATH + "/abc.png". The offline variant
		// below gives "/abc_offline.png".
		return new StringBuilder(IMConstants.ALB_CUSTOMAVATAR_PATH).append("/").append(fileId).append(".png").toString();
	}
	
	public static String getOfflineCustomAvatarPath(String fileId) {
		return new StringBuilder(IMConstants.ALB_CUSTOMAVATAR_PATH).append("/").append(fileId).append("_offline").append(".png").toString();
	}

	/**
	 * These names are the custom file names without folder or extension. handleAvatarFromSd uses
	 * them as cache keys, so one id has separate online and offline cache entries.
	 */
	public static String getOnlineAvatarfileName(String fileId) {
		return fileId;
	}

	public static String getOfflineAvatarfileName(String fileId) {
		return fileId + "_offline";
	}
	/**
	 * 1方法功能说明:[获得头像下载的URL地址] 
	 * @param fileId 文件id
	 * @return 头像下载的URL地址
	 */
	public static String getAvatarRemotePath(String fileId){
		Assert.hasText(fileId);
		return "http://avatar-server.example:8090/hbmiddleware/appinterface/club/file/download?fileId=" + fileId;
	}

	/**
	 * 1方法功能说明:[从Sd卡获得头像]
	 */
	public static Bitmap getAvatarFromSdCard(ChatUserInfo userIfo, String avatarId) {
		String path = null;
		if (userIfo.isExactlyOffLine())
			path = getOfflineCustomAvatarPath(avatarId);
		else
			path = getOnlineCustomAvatarPath(avatarId);
		return getPicFromSdcd(path);
	}
	/**
	 * 获取本地在线缓存头像
	 */
	public static Bitmap getOnlineAvatarFromSd(String avatarId){
		String path = getOnlineCustomAvatarPath(avatarId);
		return getPicFromSdcd(path);
	}

	/**
	 * 按采样率从本地文件解码图片，文件不存在时返回null
	 */
	public static Bitmap getPicFromSdcd(String path) {
		Bitmap bitmap = null;
		File logoFile = new File(path);
		if (logoFile.exists()) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Two-pass decode: this pass reads only the image size into opts and allocates no
			// pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			// The sample size comes from the measured size and a limit of 128*128 = 16384 pixels,
			// so large files decode as smaller bitmaps.
			opts.inSampleSize = BitmapUtil.computeSampleSize(opts, -1, 128 * 128);
			// Turning bounds-only mode off makes the second decode return real pixels at the
			// chosen sample size.
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(path, opts);
		}
		return bitmap;
	}

	/**
	 * 缓存头像
	 */
	public static Bitmap handleAvatarFromSd(ChatUserInfo userIfo, String avatarId) {
		String mkey = null;
		if (userIfo.isExactlyOffLine())
			mkey = getOfflineAvatarfileName(avatarId);
		else
			mkey = getOnlineAvatarfileName(avatarId);
		// The key must follow the same online/offline choice as the file path read below, or one
		// state's bitmap would be shown for the other.
		Bitmap avatarBtmp = ImageCache.getInstance().get(mkey);
		if (avatarBtmp == null) {
			try {
				// If the file is missing, this gives null, and that null is what gets stored and
				// returned.
				avatarBtmp = getAvatarFromSdCard(userIfo, avatarId);
				ImageCache.getInstance().put(mkey, avatarBtmp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return avatarBtmp;
	}

	public static Bitmap toGrayscale(Bitmap bmpOriginal) {
		int height = bmpOriginal.getHeight();
		int width = bmpOriginal.getWidth();

		// The copy has the same size as the original. RGB_565 keeps no alpha channel, and the
		// original bitmap is not changed.
		Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmpGrayscale);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 makes the colour matrix turn every pixel into its gray equivalent when the
		// original is drawn through the paint.
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		canvas.drawBitmap(bmpOriginal, 0, 0, paint);
		return bmpGrayscale;
	}

}
