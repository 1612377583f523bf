/*
 * Lets the user pick up to MAX_NUMBER JPEG or PNG images from the media store, browse them by
 * folder, preview them and return the chosen paths as the activity result. onCreate binds the
 * views and starts a background scan that fills the all-images list and the per-folder map and
 * list, then messages mHandler; on the main thread that dismisses the progress dialog and builds
 * the grid adapter and the folder popup. Picking a folder swaps the grid's data while the adapter
 * keeps the selection. Confirm returns the source paths (upload mode or original box checked) or
 * compresses each image on a worker thread first; preview returns through onActivityResult.
 */
package com.zaltavio.hebeizy.selectpic;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavio.android.utils.BitmapUtil;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.util.IMConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取所有图片
 */
public class SelectPicActivity extends MySecurityInterceptActivity implements
		ListImageDirPopupWindow.OnImageDirSelected {
	private int mScreenHeight;

	private ProgressDialog mProgressDialog;

	/**
	 * 存储每个文件夹中的图片路径
	 */
	private Map<String, ArrayList<String>> mFloderMaps = new HashMap<String, ArrayList<String>>();

	/**
	 * 图片的文件夹
	 */
	private List<String> mImageFloders = new ArrayList<String>();

	private GridView mGirdView;
	private MyAdapter mAdapter;
	private TextView mChooseDir;
	private RelativeLayout mBottomLy;
	private ArrayList<String> mAllImgPaths;
	private ListImageDirPopupWindow mListImageDirPopupWindow;
	private TextView mPreview;
	public final static int SELECT_TYPE_UPLOADFILE = 1;// 上传文件
	public final static int SELECT_TYPE_SENDPIC = 2;// 发送图片
	public final static String SELECTTYPE = "com.zaltavio.hebeizy.selectpic.SELECTTYPE";
	public final static String SELECTEDIMAGEPATHS = "com.zaltavio.hebeizy.selectpic.SELECTEDIMAGEPATHS";
	/**
	 * Read by MyAdapter as the selection cap and by the confirm button label.
	 */
	public static int MAX_NUMBER = 9;
	private int mSelectType = SELECT_TYPE_SENDPIC;
	private final static int REQUEST_CODE_PREVIEW = 1;
	private Button mOkButton;
	private Button mBackButton;
	private CheckBox mCheckBox;

	/**
	 * Created during field setup on the main thread, so handleMessage runs there; the message's
	 * content is ignored, and any message triggers the binding.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			mProgressDialog.dismiss();
			data2View();
			initListDirPopupWindw();
		}
	};

	/**
	 * 为View绑定数据
	 */
	private void data2View() {
		if (mAllImgPaths == null && mAllImgPaths.size() > 0) {
			Toast.makeText(getApplicationContext(), "一张图片没扫描到", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		mAdapter = new MyAdapter(getApplicationContext(), mAllImgPaths,
				R.layout.select_pic_grid_item) {
			@Override
			public void onSelectChange(int selectCount) {
				// With nothing picked, both confirm and preview are disabled, so neither handler
				// runs on an empty selection.
				if (selectCount == 0) {
					mOkButton.setEnabled(false);
					mOkButton.setText("发送");
					mPreview.setEnabled(false);
				} else {
					// For example, 3 picks with the cap at 9 gives "发送(3/9)".
					mOkButton.setText("发送(" + selectCount + "/" + MAX_NUMBER + ")");
					mOkButton.setEnabled(true);
					mPreview.setEnabled(true);
				}
				super.onSelectChange(selectCount);
			}

		};
		mGirdView.setAdapter(mAdapter);

	}

	/**
	 * 初始化展示文件夹的popupWindw
	 */
	private void initListDirPopupWindw() {
		if (mAllImgPaths == null && mAllImgPaths.size() > 0) {
			return;
		}
		List<ImageFloder> names = new ArrayList<ImageFloder>();
		for (String flodPath : mImageFloders) {
			ArrayList<String> paths = mFloderMaps.get(flodPath);
			ImageFloder floder = new ImageFloder();
			floder.setDir(flodPath);
			// Each folder list holds at least the image that created it; only "/All" can be empty,
			// and then no first image path is set.
			int count = paths.size();
			floder.setCount(count);
			if (count > 0) {
				floder.setFirstImagePath(paths.get(0));
			}
			names.add(floder);
		}
		// The popup is 70% of the screen height, e.g. 1344 px on a 1920 px screen.
		mListImageDirPopupWindow = new ListImageDirPopupWindow(WindowManager.LayoutParams.MATCH_PARENT,
				(int) (mScreenHeight * 0.7), names, LayoutInflater.from(
						getApplicationContext()).inflate(R.layout.list_dir,
						null));
		mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Restores the window alpha that the bottom bar's click handler lowered to 0.3
				// when it showed the popup.
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		// 设置选择文件夹的回调
		mListImageDirPopupWindow.setOnImageDirSelected(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_activity);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		mScreenHeight = outMetrics.heightPixels;
		mSelectType = getIntent().getIntExtra(SELECTTYPE,SELECT_TYPE_SENDPIC);
		// initView must come first, since the handler callbacks and the listeners set up in
		// initEvent use the bound views.
		initView();
		getImages();
		initEvent();
	}

	/**
	 * 利用ContentProvider扫描手机中的图片，扫描在子线程中完成，并按文件夹归类
	 */
	private void getImages() {
		// Without mounted storage no dialog is shown and no scan runs, so the adapter and the
		// popup stay null.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		// 显示进度条
		mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

		new Thread(new Runnable() {
			@Override
			public void run() {
				String firstImage = null;

				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = SelectPicActivity.this
						.getContentResolver();

				// 只查询jpg和png的图片
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED + " desc");

				// Assigned on the worker thread; the main thread reads it only after the handler
				// message that follows the scan.
				mAllImgPaths = new ArrayList<String>();
				while (mCursor.moveToNext()) {
					// 获取图片的路径
					String path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true; // Get the dimensions of
														// the
														// bitmap
					BitmapFactory.decodeFile(path, options);
					// A bounds-only decode checks that the file still decodes to a real size, so
					// rows for missing or unreadable files are skipped.
					if (options.outHeight <= 0 || options.outWidth <= 0
							|| options.mCancel) {
						continue;
					}
					mAllImgPaths.add(path);

					if (firstImage == null) {
						firstImage = path;
					}
					// 获取该图片的父路径名
					File parentFile = new File(path).getParentFile();
					if (parentFile == null) {
						continue;
					}
					String dirPath = parentFile.getAbsolutePath();
					// A folder is added to the list only for its first image; later images just
					// join its map entry, and the continue skips the list add.
					if (mFloderMaps.containsKey(dirPath)) {
						ArrayList<String> data = mFloderMaps.get(dirPath);
						data.add(path);
						continue;
					} else {
						ArrayList<String> data = new ArrayList<String>();
						mFloderMaps.put(dirPath, data);
						data.add(path);
					}
					mImageFloders.add(dirPath);
				}

				mImageFloders.add(0, "/All");
				// "/All" maps to the same list object as mAllImgPaths, so choosing it shows every
				// scanned image.
				mFloderMaps.put("/All", mAllImgPaths);

				mCursor.close();

				// 通知Handler扫描图片完成
				mHandler.sendEmptyMessage(0x110);

			}
		}).start();

	}

	private void initView() {
		mGirdView = (GridView) findViewById(R.id.id_gridView);
		mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
		mPreview = (TextView) findViewById(R.id.preview);
		mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);
		mOkButton = (Button) findViewById(R.id.id_ok);
		mBackButton = (Button) findViewById(R.id.back);
		mCheckBox = (CheckBox) findViewById(R.id.origin_image);
	}

	private void initEvent() {
		/**
		 * 为底部的布局设置点击事件，弹出popupWindow
		 */
		mBottomLy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without mounted external storage no scan ran, so there is no folder popup to show.
				if (mListImageDirPopupWindow == null) {
					return;
				}
				mListImageDirPopupWindow
						.setAnimationStyle(R.style.anim_popup_dir);
				mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);
				// 设置背景颜色变暗
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 0.3f;
				getWindow().setAttributes(lp);
			}
		});

		mOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// This is the adapter's live selection list, not a copy.
				final ArrayList<String> selectedImagePath = mAdapter.getSelectedImage(); 
				// Upload mode and the "original" checkbox both return the source paths. Otherwise
				// each image is compressed first, on a worker thread behind a progress dialog (which
				// also keeps the selection from changing), and the result is set on the main thread.
				if (mSelectType == SELECT_TYPE_UPLOADFILE) {
					setResultOk(selectedImagePath);
					return;
				} else {
					if(mCheckBox.isChecked()){
						setResultOk(selectedImagePath);
						return;
					}
					final ArrayList<String> compressImagePath = new ArrayList<String>();
					mProgressDialog = ProgressDialog.show(SelectPicActivity.this, null, "正在处理...");
					new Thread(new Runnable() {
						@Override
						public void run() {
							for (String resPath : selectedImagePath) {
								String desPath = IMConstants.ALB_LOCALPIC_PATH;
								// 命名规则：hxexport+毫秒时间戳+格式(英文小写)
								String desFileName = "hxexport"	+ System.currentTimeMillis()
												+ "."+resPath.substring(resPath.lastIndexOf(".")+ 1,
																resPath.length()).toLowerCase();
								boolean success = BitmapUtil.compressImage(resPath,
										desPath, desFileName);
								// Images whose compression reports failure are dropped from the
								// result.
								if (success) {
									compressImagePath.add(desPath + "/" + desFileName);
								}
							}
							// The dialog and the result are handled on the main thread once every
							// image has been processed.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mProgressDialog.dismiss();
									setResultOk(compressImagePath);
								}
							});
						}
					}).start();
				}
			}
		});
		mPreview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<String> selectedImagePath = mAdapter.getSelectedImage();
				Intent intent = new Intent(SelectPicActivity.this,
						ImagePreviewActivity.class);
				intent.putExtra(SelectPicActivity.SELECTEDIMAGEPATHS,
						selectedImagePath);
				intent.putExtra(SelectPicActivity.SELECTTYPE, mSelectType);
				startActivityForResult(intent, REQUEST_CODE_PREVIEW);
			}
		});

		// Both stay disabled until onSelectChange reports a nonzero count.
		mOkButton.setEnabled(false);
		mPreview.setEnabled(false);
		
		mBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled preview leaves this screen open with the selection intact; a confirmed one
		// passes the preview's list on as this activity's result.
		if (requestCode == REQUEST_CODE_PREVIEW && resultCode == RESULT_OK) {
			ArrayList<String> selectedImagePaths = data
					.getStringArrayListExtra(SelectPicActivity.SELECTEDIMAGEPATHS);
			setResultOk(selectedImagePaths);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Every confirm path ends here, which sets the result and closes the picker.
	 */
	private void setResultOk(ArrayList<String> selectedImagePath) {
		Intent intent = new Intent();
		intent.putExtra(SELECTEDIMAGEPATHS, selectedImagePath);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void selected(ImageFloder floder) {
		// Only the grid's data is replaced; the adapter's selection list is kept, so picks made in
		// different folders add up.
		mAdapter.setData(mFloderMaps.get(floder.getDir()));
		mAdapter.notifyDataSetChanged();
		mChooseDir.setText(floder.getName());

		mListImageDirPopupWindow.dismiss();

	}
}
