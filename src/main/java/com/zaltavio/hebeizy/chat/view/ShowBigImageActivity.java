/*
 * Shows one chat picture full screen in a zoomable PhotoView. onCreate reads the intent extras and
 * picks one source: an existing local file (taken from ImageCache or decoded in the background at
 * 640x960), a server download through downloadBigImage when both remotepath and picName are given,
 * or else the default drawable. The download callback shows a progress dialog, decodes the saved
 * file to screen size, stores it in ImageCache under its local path and sets isDownloaded. A tap
 * on the photo closes the screen, and a long press asks whether to save and passes the view's
 * drawing cache to SaveImageUtil.
 */
package com.zaltavio.hebeizy.chat.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.SaveImageUtil;
import com.zaltavio.hebeizy.chat.util.ChatPicHelper;
import com.zaltavio.hebeizy.chat.util.IMFileOperationCallback;
import com.zaltavio.hebeizy.chat.util.IMPicDownloadTask;
import com.zaltavio.hebeizy.chat.util.ImageCache;
import com.zaltavio.hebeizy.chat.util.LoadLocalBigImgTask;
import com.zaltavio.hebeizy.chat.view.photoview.PhotoView;
import com.zaltavio.hebeizy.chat.view.photoview.PhotoViewAttacher;
import com.zaltavio.hebeizy.qrcodescan.CaptureActivity;

import java.io.File;

public class ShowBigImageActivity extends Activity {

	private static final String TAG="ShowBigImageActivity";

	private String localPath;
	private Bitmap bitmap;
	private PhotoView image;
	private boolean isDownloaded;
	private ProgressBar loadLocalPb;

	/**
	 * Fallback drawable for when no source is usable or decoding fails; onCreate replaces it with
	 * the "default_image" extra when one is given.
	 */
	private int default_res = R.drawable.pic_recevie_fail;
	private ProgressDialog pd;
	private String remotepath;
	private String picName;
	private boolean deleteAfterDownload;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showbigimage);
		image = (PhotoView) findViewById(R.id.image);
		loadLocalPb = (ProgressBar) findViewById(R.id.pb_load_local);
		default_res = getIntent().getIntExtra("default_image",
				R.drawable.pic_recevie_fail);
		deleteAfterDownload = getIntent().getBooleanExtra("delete", false);
		picName = getIntent().getExtras().getString("picName");
		Uri localUri = getIntent().getParcelableExtra("uri");

		if (StringUtils.hasText(picName)) {
			Log.d("即时通讯图片名称 ",picName);
		}
		if (localUri != null && StringUtils.hasText(localUri.toString())) {
			Log.d("即时通讯图片url ", localUri.toString());
		}

		remotepath = getIntent().getExtras().getString("remotepath");

		getIntent().getExtras().getString("secret");

		// An existing local file is checked first, so no download starts when the picture is
		// already on disk.
		if (localUri != null && new File(localUri.getPath()).exists()) {
			System.err.println("showbigimage file exists. directly show it");
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// The cache is keyed by file path, the same kind of key the download branch uses when
			// it stores a decoded bitmap.
			bitmap = ImageCache.getInstance().get(localUri.getPath());
			if (bitmap == null) {
				LoadLocalBigImgTask task = new LoadLocalBigImgTask(this,
						localUri.getPath(), image, loadLocalPb, 640, 960);
				// Plain execute runs tasks one after another from API 11 on, so executeOnExecutor
				// with the thread pool lets this decode run beside other tasks; executeOnExecutor
				// does not exist below API 11.
				if (Build.VERSION.SDK_INT > 10) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					task.execute();
				}

			} else {
				image.setImageBitmap(ChatPicHelper.changeLittlePicScaleB(
						bitmap, this));
			}
		} else if (remotepath != null&&picName!=null) { // 去服务器下载图片
			downloadBigImage();
		} else {
			image.setImageResource(default_res);
		}
		// A single tap anywhere on the photo closes the activity.
		image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();

			}
		});
		image.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				new AlertDialog.Builder(ShowBigImageActivity.this).setMessage("您是否要保存图片").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// With the drawing cache on, getDrawingCache returns what the view
						// currently shows, including zoom and pan, rather than the source bitmap.
						image.setDrawingCacheEnabled(true);
						Bitmap bitmap = image.getDrawingCache();
						if(bitmap!=null){
							new SaveImageUtil(ShowBigImageActivity.this, image).execute(bitmap);
						}
					}
				}).show();
				return true;
			}
		});

	}

	/**
	 * 如果图片是二维码的，开启二维码扫一扫 
	 */
	private void setImageViewLongClickListener(String imagePath){

		if(StringUtils.hasText(imagePath)){
			CaptureActivity.scanningImage(imagePath);
		}
	}
	/**
	 * download image from server
	 */
	private void downloadBigImage() {

		// onSuccess decodes the picture from this path and onError deletes whatever file is there.
		final String path = ChatPicHelper.getPicPath(picName);
		 
		IMPicDownloadTask task = new IMPicDownloadTask(
				ShowBigImageActivity.this,remotepath,picName,false);
		IMFileOperationCallback callback = new IMFileOperationCallback() {

			public void onPreExcute() {
				pd = new ProgressDialog(ShowBigImageActivity.this);
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pd.setCanceledOnTouchOutside(false);
				pd.setMessage("下载图片: 0%");
				pd.show();
			}
			
			public void onSuccess(String resultMsg) {
				// The callback can run off the main thread, and views may only be touched on the
				// UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						DisplayMetrics metrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(metrics);
						int screenWidth = metrics.widthPixels;
						int screenHeight = metrics.heightPixels;
						// Decodes scaled to the screen's pixel size, for example 1080 by 1920.
						bitmap = ChatPicHelper.decodeScaleImage(path, screenWidth ,
								screenHeight );
						if (bitmap == null) {
							image.setImageResource(default_res);
						} else {
							image.setImageBitmap(ChatPicHelper.changeLittlePicScaleB(bitmap, ShowBigImageActivity.this));
							ImageCache.getInstance().put(path, bitmap);
							// Set only when decoding succeeded; a null bitmap leaves it false and
							// shows the default drawable.
							isDownloaded = true;
						}
						if (pd != null) {
							pd.dismiss();
						}

					}
				});
			}

			public void onError(String errMsg) {
				Log.e("IM", "图片下载失败:" + errMsg);
				// Deleting the file means a partial download is not left at that path.
				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						image.setImageResource(default_res);
					}
				});
			}

			// Each progress value rewrites the dialog text; a value of 42 gives "下载图片: 42%".
			public void onProgress(int progress) {
				pd.setMessage("下载图片: " + String.valueOf(progress)
						+ "%");
			}
		};
		task.setOperationListener(callback);
		task.execute();
	}

	/**
	 * Back simply finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

}
