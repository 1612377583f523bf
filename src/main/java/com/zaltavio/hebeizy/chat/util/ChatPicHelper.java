/*
 * Maps chat picture names to local PNG paths and a remote download URL, reads and writes those
 * PNGs, downloads a picture over HTTP, and resizes or rotates bitmaps. Paths follow one pattern: a
 * full-size or thumbnail directory, then "/", the name and ".png", so the save, exists and read
 * methods find the same file for the same name. Local reads do two decode passes: one reads only
 * the bounds, then a sample size is chosen and the real decode runs. Rotation uses the EXIF
 * orientation tag so photos display upright, and several methods recycle the bitmap they replace.
 */
package com.zaltavio.hebeizy.chat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.util.Log;

import com.zaltavio.android.agents.AgentSecurityException;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.HttpAgentHelper;
import com.zaltavio.android.utils.Assert;
import com.zaltavio.android.utils.BitmapUtil;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.android.utils.LogUtils;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.android.utils.StringUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;

/**
 * 帮助图片类
 */
public class ChatPicHelper {
	/**
	 * 图片存储的本地路径
	 */
	private static final String PICPATH_THUMBNAIL = IMConstants.ALB_IMPIC_THUMBNAIL_PATH;
	/**
	 * Directory for full-size pictures; PICPATH_THUMBNAIL is the thumbnail directory, and every
	 * path builder below picks one of the two.
	 */
	private static final String PICPATH = IMConstants.ALB_IMPIC_PATH;

	public static final int SCALE_IMAGE_WIDTH = 640, SCALE_IMAGE_HEIGHT = 960;


	/**
	 * 校验图片是否存在
	 * 
	 * @param picName
	 *            图片名称
	 * @return true 存在，false 不存在
	 */
	public static boolean isPicExists(String picName) {
		// true 有，false 无
		String path = getPicPath(picName);
		// Checks the same path that savePic writes to, so a picture saved under a name reports as
		// present under that name.
		File logoFile = new File(path);
		return logoFile.exists();
	}
	
	/**
	 * 校验图片缩略图是否存在
	 * 
	 * @param thumbNailPicName 图片名称
	 * @return true 存在， false 不存在
	 */
	public static boolean isPicThumbNailExists(String thumbNailPicName){
		String path = getThumbNailPicPath(thumbNailPicName);
		File logoFile = new File(path);
		return logoFile.exists();
	}

	/**
	 * 获取图片本地存储路径
	 * 
	 * @param picName
	 * 
	 * @return
	 */
	public static String getPicPath(String picName) {
		// For example, the name "abc" gives PICPATH + "/abc.png"; the name is used as given,
		// without trimming.
		return new StringBuilder(PICPATH).append("/").append(picName).append(".png").toString();
	}
	
	/**
	 * 获取缩略图本地存储路径
	 * @param thumbNailPicName
	 * @return
	 */
	public static String getThumbNailPicPath(String thumbNailPicName){
		return new StringBuilder(PICPATH_THUMBNAIL).append("/").append(thumbNailPicName).append(".png").toString();
	}

	/**
	 * 从服务器获取图片的url路径
	 * 
	 * @param picName
	 * @return
	 */
	public static String getPicRometeUrl(String picName) {
		// The picture name goes into the fileId query parameter unchanged, with no URL encoding.
		return "http://im-server.example:8090/middleware/appinterface/club/file/download?fileId=" + picName;
	}
	
	/**
	 * 获取IM缩略图服务器地址
	 * @param thumbNailPicName
	 * @return
	 */
	public static String getThumbNailPicRometeUrl(String thumbNailPicName){
		// Builds the same URL as getPicRometeUrl, so only the name passed in separates a thumbnail
		// from the full picture.
		return "http://im-server.example:8090/middleware/appinterface/club/file/download?fileId=" + thumbNailPicName;
	}

	/**
	 * 获取IM对方缩略图的名称
	 * 
	 * @param picId
	 * @return
	 */
	public static String getThumbNailPicName(String picId) {
		// For example, "123" gives "123_1"; this result is the name passed to the thumbnail path
		// and URL methods.
		return picId + "_1";
	}

	/**
	 * 根据 fileName 获取存放文件的绝对路径
	 * 
	 * @param fileName
	 * @param isThumb
	 *            是否是生成缩略图
	 * @return
	 */
	public static String getObsolutIMPicFile(String fileName, boolean isThumb) {
		// Trimming runs after the text check, so surrounding spaces are removed from the file
		// name.
		Assert.hasText(fileName);
		fileName = StringUtils.trim(fileName);
		String filePath;
		if (isThumb) {
			filePath = PICPATH_THUMBNAIL;
		} else {
			filePath = PICPATH;
		}
		// Creates the target directory if it is missing or is not a directory, so callers can
		// write to the returned path straight away.
		File dir = new File(filePath);
		// 判断是否存在文件夹
		if (!dir.exists() || !dir.isDirectory()) {
			try {
				FileUtils.forceMkdir(dir);
			} catch (IOException e) {
				LogUtils.error(e.getMessage(), e);
				// A failed mkdir is reported as an IllegalStateException, with a different message
				// depending on whether the SD card is available.
				if (FileUtils.isSdAvailable()) {
					throw new IllegalStateException("创建文件失败", e);
				} else {
					throw new IllegalStateException("SD卡不可用", e);
				}
			}
		}
		if (isThumb) {
			filePath = new StringBuilder(PICPATH_THUMBNAIL).append("/")
					.append(fileName).append(".png").toString();
		} else {
			filePath = new StringBuilder(PICPATH).append("/").append(fileName)
					.append(".png").toString();
		}
		// Same shape as getPicPath or getThumbNailPicPath, but built from the trimmed name.
		return filePath;
	}

	/**
	 * 从本地读取图片
	 * 
	 * @param name
	 *            图片地址
	 * @return Bitmap 图片
	 */
	public static Bitmap getPicFromSdcd(String name) {
		Bitmap bitMap = null;
		String path = new StringBuilder(PICPATH).append("/").append(name)
				.append(".png").toString();
		File logoFile = new File(path);
		// Returns null when the file is missing; otherwise the bounds-only decode fills outWidth
		// and outHeight without loading pixels.
		if (logoFile.exists()) {
			// 解决图片像素问题 ---> start
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			// The sample size comes from BitmapUtil.computeSampleSize with a pixel budget of
			// 128*128, which limits memory for list-size previews.
			options.inSampleSize = BitmapUtil.computeSampleSize(options, -1, 128 * 128);
			options.inJustDecodeBounds = false;
			bitMap = BitmapFactory.decodeFile(path, options);
		}
		return bitMap;
	}
	
	/**
	 * 从upload中读取图片
	 * @param path
	 * @return
	 */
	public static Bitmap getPicFromUpLoad(String path) {
		Bitmap bitMap = null;
		File logoFile = new File(path);
		// Same two-pass decode as getPicFromSdcd, but it takes a full path, not a name inside
		// PICPATH.
		if (logoFile.exists()) {
			// 解决图片像素问题 ---> start
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = BitmapUtil.computeSampleSize(options, -1, 128 * 128);
			options.inJustDecodeBounds = false;
			bitMap = BitmapFactory.decodeFile(path, options);
		}
		return bitMap;
	}

	/**
	 * 获取缩略图
	 * 
	 * @param name
	 * @return
	 */
	public static Bitmap getNailPicFromSdcd(String name) {
		Bitmap bitMap = null;
		String path = new StringBuilder(PICPATH_THUMBNAIL).append("/")
				.append(name).append(".png").toString();
		File logoFile = new File(path);
		if (logoFile.exists()) {
			// 解决图片像素问题 ---> start
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = BitmapUtil.computeSampleSize(options, -1, 128 * 128);
			options.inJustDecodeBounds = false;
			bitMap = BitmapFactory.decodeFile(path, options);

			// 处理图片旋转
			int degress = BitmapUtil.readPictureDegree(path);
			if (degress != 0) {
				bitMap = BitmapUtil.rotateBitmap(bitMap, degress);
			}
		}
		return bitMap;
	}
	
	//压缩图片
	public static Bitmap compressPic(String path) {
		Bitmap bitMap = null;
		try {
			// 解决图片像素问题 ---> start
			BitmapFactory.Options options = new BitmapFactory.Options();
		 	options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			// Uses a larger budget (256*256) than the preview readers; any exception is printed
			// and leads to a null return.
			options.inSampleSize = BitmapUtil.computeSampleSize(options, -1, 256 * 256);
			options.inJustDecodeBounds = false;
			bitMap = BitmapFactory.decodeFile(path, options);

			// 处理图片旋转
			int degress = BitmapUtil.readPictureDegree(path);
			if (degress != 0) {
				bitMap = BitmapUtil.rotateBitmap(bitMap, degress);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitMap;
	}
	

	/**
	 * 从服务器获取图片 存入本地
	 * 
	 * @param bm
	 * @param fileName
	 * @param basePath
	 * @throws Exception
	 */
	public static void saveFile(Bitmap bm, String fileName, String basePath)
			throws Exception {
		File dirFile = new File(basePath);
		// Creates the directory tree if needed, then writes only when no file with that name
		// exists yet, so an existing picture is never overwritten.
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		String path = new StringBuilder(basePath).append("/").append(fileName)
				.append(".png").toString();
		File myCaptureFile = new File(path);
		try {
			if (!myCaptureFile.exists()) {
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(myCaptureFile));
				// PNG is lossless, so the quality value 90 has no effect on the output.
				bm.compress(Bitmap.CompressFormat.PNG, 90, bos);
				bos.flush();
				bos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存原图到本地
	 * 
	 * @param bm
	 * @param fileName
	 * @throws Exception
	 */
	public static void savePic(Bitmap bm, String fileName) throws Exception {
		saveFile(bm, fileName, PICPATH);
	}

	/**
	 * 保存缩略图到本地
	 * 
	 * @param bm
	 * @param fileName
	 * @throws Exception
	 */
	public static void savePicThumbNail(Bitmap bm, String fileName)
			throws Exception {
		saveFile(bm, fileName, PICPATH_THUMBNAIL);
	}

	/**
	 * 从服务器下载图片
	 * 
	 * @param url
	 *            网络图片URL
	 * @param name
	 *            图片名称
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public static Bitmap getPicFromNet(String url, String name, Context context)
			throws Exception {
		Bitmap bitmap = null;
		// Delegates to getIMPicStream; the name argument is not used in the download.
		bitmap = getIMPicStream(url, context);
		return bitmap;
	}

	/**
	 * 获取IM图片
	 * 
	 * @param url
	 *            文件url地址
	 * @param context
	 * @return 根据url返回图片对象
	 */
	public static Bitmap getIMPicStream(String url, Context context) 
			throws Exception {
		HttpClient httpclient = HttpAgentHelper.get(context).getHttpClient();
		try {
			try {
				// Session refresh runs before the request. Its failure becomes an IOException,
				// which the outer catch logs, so the method returns null.
				ContextLogonManager.get(context).keepAliveLogged();
			} catch (AgentSecurityException e) {
				throw new IOException("登录失败");
			}
			HttpGet httpRequest = new HttpGet(url);
			HttpResponse httpResponse = NetUtils.executeRequest(context,
					httpclient, httpRequest);
			int result = httpResponse.getStatusLine().getStatusCode();
			// 对登陆状态进行预检测
			NetUtils.dealHttpStatus(context, httpResponse);
			if (result == 200) {
				HttpEntity mEntity = httpResponse.getEntity();
				// Buffers the whole response body so it can be read fully into a byte array.
				BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(
						mEntity);
				InputStream inputStream = bufHttpEntity.getContent();
				byte[] bt = getBytes(inputStream);
				// decodeByteArray returns null if the bytes are not a decodable image, so a 200
				// response can still give null.
				Bitmap bmp = BitmapFactory.decodeByteArray(bt, 0, bt.length);
				inputStream.close();
				return bmp;
			} else {
				Log.i("IM图片下载", "下载出错:" + result);
			}
		} catch (Exception e) {
			Log.e(url, e.toString());
		}
		return null;
	}

	/**
	 * Reads the stream in 1024-byte chunks until read returns -1 and returns all bytes read. The
	 * caller must close the input stream.
	 */
	public static byte[] getBytes(InputStream inStream) throws IOException {
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024]; // 用数据装
		int len = -1;
		int in = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outstream.write(buffer, 0, len);
			in = in + len;
		}
		outstream.close();
		return outstream.toByteArray();
	}


	/**
	 * 处理图片旋转
	 * 
	 * @param path
	 * @return
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotation tags map to degrees. Mirrored, transposed, normal or
			// missing tags, and unreadable files, all return 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
	
	
	/**
	 * 按比例缩放图片
	 * 
	 * @param origin
	 *            原图
	 * @param ratio
	 *            比例
	 * @return 新的bitmap
	 */
	public static Bitmap scaleBitmap(Bitmap origin, float ratio) {
		int width = origin.getWidth();
		int height = origin.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(ratio, ratio);
		// With ratio 0.5, a 640x960 source becomes 320x480; filtering is on for smoother results.
		Bitmap newin = Bitmap
				.createBitmap(origin, 0, 0, width, height, matrix, true);
		// The origin is recycled here unless it is returned itself, so callers must not draw or
		// reuse the bitmap they passed in.
		if (newin != origin) {
			origin.recycle();
		}
		return newin;

	}


	/**
	 * 根据压缩比例来压缩图片大小, 并按照片角度旋转
	 * 
	 * @param path
	 * @return
	 */
	public static Bitmap decodeScaleImage(String path, int widthRatio,
			int heightRatio) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first decode only reads bounds, so the bitmap it returns is not used.
		bitmap = BitmapFactory.decodeFile(path, options);
		// The requested sizes are limits in pixels for width and height, not ratios, as
		// calculateInSampleSize shows.
		options.inSampleSize = calculateInSampleSize(options, widthRatio,
				heightRatio);
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(path, options);

		int degress = ChatPicHelper.readPictureDegree(path);
		// The unrotated bitmap is recycled after rotation. Angles here are only 90, 180 or 270, so
		// createBitmap returns a new object and the recycle cannot hit the result.
		if (null != bitmap && 0 != degress) {
			Bitmap oldBitmap = bitmap;
			bitmap = rotaingImageView(degress, bitmap);
			oldBitmap.recycle();
		}

		return bitmap;
	}

	/**
	 * 旋转照片角度
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// Rotation turns around the origin; createBitmap then places the result so it fits its new
		// bounds, for example 640x960 becoming 960x640 at 90 degrees.
		matrix.postRotate(angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * Picks the larger integer ratio of actual size to requested size. For example, 3000x4000 with
	 * limits 640x960 gives max(3000/640=4, 4000/960=4) = 4, and 1280x1000 gives max(2, 1) = 2.
	 * Images already within both limits keep 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		final int height = options.outHeight;
		final int width = options.outWidth;

		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / reqHeight;
			final int halfWidth = width / reqWidth;
			inSampleSize = halfHeight > halfWidth ? halfHeight : halfWidth;
		}
		return inSampleSize;
	}

    /**
     * 创建缩略图
     *
     * @param b
     * @param context
     * @return
     */
    public static Drawable changeThumbPicScale(Bitmap b, Context context) {
            Drawable d = new BitmapDrawable(context.getResources(), b);
            // The drawable bounds are twice the intrinsic size, so a 50x40 bitmap is drawn at
            // 100x80 without copying pixels.
            int width = d.getIntrinsicWidth() * 2;
            int height = d.getIntrinsicHeight() * 2;
            d.setBounds(0, 0, width, height);
            return d;
    }

    /**
     * 创建缩略图
     *
     * @param b
     * @param context
     * @return
     */
    public static Bitmap changeThumbPicScaleB(Bitmap b, Context context) {
            int width = b.getWidth();
            int height = b.getHeight();
            // Unlike changeThumbPicScale, this creates a new bitmap at double size, for example
            // 50x40 to 100x80, and leaves the source unchanged.
            Bitmap newBitmap = Bitmap.createScaledBitmap(b, width * 2, height * 2, true);
            return newBitmap;
    }

    /**
     * 处理小于80像素的图片
     *
     * @param bitmap
     * @param context
     * @return
     */
    public static Drawable changeLittlePicScale(Bitmap bitmap, Context context) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Drawable d = new BitmapDrawable(context.getResources(), bitmap);
            Log.d("原图", "width: " + width);
            Log.d("原图", "height: " + height);

            // Doubles only when both sides are under 80 pixels; a 79x100 image keeps its size.
            if (width < 80 && height < 80) {
                    d = changeThumbPicScale(bitmap, context);
            }
            return d;
    }

    /**
     * 处理小于80像素的图片
     *
     * @param bitmap
     * @param context
     * @return
     */
    public static Bitmap changeLittlePicScaleB(Bitmap bitmap, Context context) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Log.d("原图", "width: " + width);
            Log.d("原图", "height: " + height);

            // Below the 80-pixel limit on both sides, a new doubled bitmap is returned; otherwise
            // the same object passed in is returned.
            if (width < 80 && height < 80) {
            	return changeThumbPicScaleB(bitmap, context);
            }
            return bitmap;
    }

}
