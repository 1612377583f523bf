/*
 * Shows an image attachment as a cropped thumbnail with its caption. It draws the file from the
 * AttachmentsDirectoryHelper cache, or downloads it first through DetailsServiceHelper. Inflation
 * must finish so onFinishInflate can bind the views; populate then wires the helpers. The result
 * callback built in init draws the thumbnail on success or shows a reload icon on error. The
 * shared hasWrong flag decides whether a tap retries the download or opens the cached file in an
 * external image viewer.
 */
package com.zaltavio.hebeizy.newCms.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.daemon.AttachmentsDirectoryHelper;
import com.zaltavio.android.utils.BitmapUtil;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.newCms.datasService.DetailsServiceHelper;
import com.zaltavio.hebeizy.newCms.datasService.TaskListener;
import com.zaltavio.hebeizy.newCms.datasService.TaskResult;
import com.zaltavio.hebeizy.newCms.entity.DocContent;

public class AttachmentImageView extends LinearLayout {
	private Context mContext;
	private ImageView mImageView;
	private TextView mTextView;
	private String paperId;
	private AttachmentsDirectoryHelper mDirectoryHelper;
	private DetailsServiceHelper mServiceHelper;
	private String fileName;
	private String contentId;
	/**
	 * Set when the last download reported an error and cleared on completion; both click handlers
	 * read it to choose between retrying and opening.
	 */
	private boolean hasWrong = false;
	private DocContent mContent;

	public AttachmentImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public AttachmentImageView(Context context) {
		super(context);
		mContext = context;

	}

	/**
	 * Builds a new mServiceHelper on every call. The callback captures mDataMeta, so a reload tap
	 * can build the helper again.
	 */
	private void init(Context context , final LocalDataMeta mDataMeta) {
		mServiceHelper = new DetailsServiceHelper(mDataMeta, new TaskListener() {

			@Override
			public void onRsult(TaskResult result) {

				int resultCode = result.getResultCode();
				switch (resultCode) {
				case TaskResult.COMPLETE_GET_ATTACHMENT_TASK:
					hasWrong = false;
					mImageView.setBackgroundResource(R.drawable.image_frame);
					setImage(paperId, fileName);
					break;
				case TaskResult.ERROR_GET_ATTACHMENT_TASK:
					hasWrong = true;
					mImageView.setBackgroundColor(Color.WHITE);
					mImageView.setImageResource(R.drawable.reload);
					// Replaces the click handler set in populate; a tap rebuilds the helper and
					// posts the same attachment request again.
					mImageView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (hasWrong) {
								System.out.print("图片重新下载z");
								init(mContext , mDataMeta);
								mServiceHelper.postGetAttchmentTask(paperId, contentId, mContent.name, mContent.value);
							}
						}
					});
					break;
				default:
					break;
				}
			}

		}, context);
	}

	/**
	 * Must run after inflation, because it writes to the views bound in onFinishInflate. It must
	 * also run before detach, because onDetachedFromWindow uses the helper created here.
	 */
	public void populate(String paperId, DocContent content, AttachmentsDirectoryHelper directoryHelper , final LocalDataMeta mDataMeta) {
		init(mContext ,mDataMeta);
		mDirectoryHelper = directoryHelper;
		this.paperId = paperId;
		String name = content.name;
		contentId = content.id;
		mContent = content;

		String desctiption = content.description;
		// Treats the literal text "null", as well as a real null, as an empty caption.
		if ("null".equals(desctiption) || desctiption == null) {
			desctiption = "";
		}
		mTextView.setText(desctiption);
		// Prefixing the content id keeps two attachments with the same name in one paper from
		// sharing a cached file.
		fileName = contentId + name;

		// A cached file is drawn at once; otherwise the download is posted and the COMPLETE result
		// draws it.
		if (mDirectoryHelper.attachmentFileExisted(paperId, fileName)) {
			System.out.println(mDirectoryHelper.getAttachmentFileName(paperId, fileName));
			setImage(paperId, fileName);
		} else {
			mServiceHelper.postGetAttchmentTask(paperId, contentId, name, content.value);
		}
		mImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDirectoryHelper.attachmentFileExisted(paperId, fileName)) {
					if (hasWrong) {
						init(mContext , mDataMeta);
					} else {
						openFile();
					}
				}

			}
		});

	}

	private void openFile() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String type = "image/*";
		intent.setDataAndType(Uri.fromFile(mDirectoryHelper.getAttachmentFile(paperId, fileName)), type);
		try {
			getContext().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Center-crops the cached image to a box as wide as the screen minus 32dp and two-thirds as
	 * tall. Example: 1080px at density 3 gives a 984x656 box. A 4000x3000 file gives sx 4 and sy
	 * 4, so it decodes with inSampleSize 4 to 1000x750. It is then scaled by 0.984 to 984x738 and
	 * loses 41 rows at top and bottom to end at 984x656.
	 */
	private void setImage(String paperId, String fileName) {

		//计算bitmap最大允许尺寸
		int paddingX = (int) (32 * this.getResources().getDisplayMetrics().density);//两边共有32dp的padding
		int maxWidth = this.getResources().getDisplayMetrics().widthPixels - paddingX;
		int maxHeight = maxWidth / 3 * 2;
		BitmapFactory.Options options = new BitmapFactory.Options();
		//只解析出宽高
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mDirectoryHelper.getAttachmentFileName(paperId, fileName), options);
		int bmpWidth = options.outWidth;
		int bmpHeight = options.outHeight;

		int sx = bmpWidth / maxWidth;
		int sy = bmpHeight / maxHeight;
		// Subsampling happens only when the file is at least twice the box in both directions;
		// otherwise the full bitmap is decoded and the matrix alone resizes it.
		if(sx > 1 && sy > 1) {
			//设定缩小比例
			options.inSampleSize = (sx > sy ? sx : sy);
		}

		//解析bitmap
		options.inJustDecodeBounds = false;
		Bitmap reBitmap = BitmapFactory.decodeFile(mDirectoryHelper
				.getAttachmentFileName(paperId, fileName), options);
		bmpWidth = reBitmap.getWidth();
		bmpHeight = reBitmap.getHeight();

		Matrix m = new Matrix();
		float sxx = (float) maxWidth / (float) bmpWidth;
		float syy = (float) maxHeight / (float) bmpHeight;


		// The larger factor makes the scaled bitmap cover the whole box, so the crop below never
		// leaves a gap.
		float s = sxx > syy ? sxx : syy;
		m.postScale(s, s); // 长和宽放大缩小的比例

		Bitmap bmp2 = Bitmap.createBitmap(reBitmap, 0, 0, bmpWidth, bmpHeight, m, true);

		//从中心截取最大矩形
		int rectWidth = bmp2.getWidth(), rectHeight = bmp2.getHeight();
		if (rectWidth > maxWidth) {
			rectWidth = maxWidth;
		}

		if (rectHeight > maxHeight) {
			rectHeight = maxHeight;
		}

		Bitmap bmp3 = Bitmap.createBitmap(bmp2, (bmp2.getWidth() - rectWidth) / 2, (bmp2.getHeight() - rectHeight) / 2, rectWidth, rectHeight);

		mImageView.setImageBitmap(bmp3);

		// Bitmap.createBitmap can return its source object, so a bitmap is recycled only when it
		// is not the one now shown.
		if (bmp2 != bmp3 && !bmp2.isRecycled()) {
			bmp2.recycle();
		}
		if (reBitmap != bmp3 && !reBitmap.isRecycled()) {
			reBitmap.recycle();
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mImageView = (ImageView) findViewById(R.id.imgAttachment);
		mTextView = (TextView) findViewById(R.id.description);
	}

	@Override
	protected void onDetachedFromWindow() {
		BitmapUtil.unbindDrawablesSelf(mImageView);
		mServiceHelper.unListenerGetAttachmentTask(paperId, contentId);
		super.onDetachedFromWindow();
	}

}
