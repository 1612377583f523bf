/*
 * Shows one attachment as an image and reflects its state: a download error, a file still
 * downloading, or a decoded bitmap that opens in an external image viewer when tapped.
 * populateView sets the state and records an id_name tag so callers can match this view to an
 * attachment. freeImageView recycles the shown bitmap once the caller no longer needs it.
 */
package com.zaltavio.hebeizy.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zaltavio.android.daemon.AttachmentsDirectoryHelper;
import com.zaltavio.hebeizy.R;

public class AttachmentImageView extends ImageView {
	private String imageTag;
	
	public AttachmentImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public AttachmentImageView(Context context) {
		super(context);
		init(context);
	}
	//释放Bitmap 资源
		public void freeImageView(){
			Drawable mDrawable = this.getDrawable();
			if (mDrawable == null)
				return;
			if (!(mDrawable instanceof BitmapDrawable))
				return;
			Bitmap bitmap = ((BitmapDrawable)mDrawable).getBitmap();
			mDrawable.setCallback(null);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}

	private void init(Context context) {
		
	}

	public void populateView(final String id, final String attachName, 
			final AttachmentsDirectoryHelper directoryHelper, Throwable e) {
		// The tag joins id and file name, e.g. id "12" and "a.png" give "12_a.png".
		imageTag = id + "_" +attachName;
		// An error wins even when a file for this attachment already exists.
		if(e != null)
			setBackgroundResource(R.drawable.download_error);
		else if(directoryHelper.attachmentFileExisted(id, attachName)) {
			try {
				// Resetting the background to 0 removes the downloading or error placeholder once
				// the bitmap is set.
				setImageBitmap(BitmapFactory.decodeFile(directoryHelper.getAttachmentFileName(id, attachName)));
				setBackgroundResource(0);
				setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openFile(id, attachName, directoryHelper);
					}
				});
				
			} catch(Exception e1) {
				showToast(getContext().getString(R.string.sdcard_missed));
			}
		}
		else setBackgroundResource(R.drawable.downloading);
	}
	
	private void openFile(String id, String attachName, AttachmentsDirectoryHelper directoryHelper) {
		Intent intent  = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri cmdIntentUri;
		try {
			cmdIntentUri = Uri.fromFile(directoryHelper.getAttachmentFile(id, attachName));
		} catch(Exception e1) {
			showToast(getContext().getString(R.string.sdcard_missed));
			return;
		}
		// The viewer is asked for any image type, whatever the file's extension.
		String type = "image/*";
		intent.setDataAndType(cmdIntentUri, type);
		try {
			getContext().startActivity(intent);
		} catch (Exception e) {
			// Starting the activity throws when no installed app handles the intent; the user gets
			// a long toast instead.
			Toast.makeText(getContext(), "未安装应用程序！", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
	
	public String getIamgeTag() {
		return imageTag;
	}
	
	private void showToast(String message) {
		Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
	}

}
