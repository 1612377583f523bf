/*
 * Renders one attachment row (name, state icon, progress bar, delete button) and runs its
 * download, open and delete cycle. One of two populateView overloads binds the row: the first
 * downloads through a DataDaemonTaskHelper, the second through OAAsyncTask keyed by flow instance
 * and file id. Tapping the row opens the file if it is on storage, otherwise starts a download
 * after network and Wi-Fi checks. updateView ends a download: it hides the progress, re-enables
 * the row and opens the file on success. getAttachmentTag lets callers match results to a row.
 */
package com.zaltavio.hebeizy.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melletix.k9.mail.internet.MimeUtility;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.agents.User;
import com.zaltavio.android.daemon.AttachmentsDirectoryHelper;
import com.zaltavio.android.daemon.DataDaemonTaskHelper;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.android.utils.PreferenceUtils;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.deamon.OAAsyncTask;
import com.zaltavio.hebeizy.deamon.OADeamonTaskListener;
import com.zaltavio.hebeizy.deamon.OADeamonTaskResult;
import com.zaltavio.hebeizy.oa.OAContentPages;

public class AttachmentView extends LinearLayout {
	/**
	 * Identifies the attachment this row shows; its format depends on which populateView was used.
	 */
	private String attachmentTag;
	private ImageView mAttachmentDownloadTag;
	private ProgressBar mProgressBar;
	private User user;
	private TextView detailDownload;
	private TextView mAttachmentName;
	private View view;
	private Button mDeleteAttach;
	/**
	 * Kept from populateView so that delete and the OAAsyncTask result handler can reach the same
	 * storage helper.
	 */
	private AttachmentsDirectoryHelper mDirectoryHelper;
	private View mButtonView;
	private View mOpenfileView;
	private View mLineRight;
	private View mLineBottom;
	private View mLineLeft;
	public AttachmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AttachmentView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// The logged user is read once here; its ask-without-Wi-Fi flag decides whether downloads
		// on mobile data need confirmation.
		user = ContextLogonManager.get(getContext()).getLoggedUser();
		view = inflate(context, R.layout.cms_attachment_view, null);
		mOpenfileView = view.findViewById(R.id.openfile_view);
		mButtonView = view.findViewById(R.id.buttonView);
		// A null listener still marks the view clickable, so taps on the button area are consumed
		// instead of reaching the views beneath it.
		mButtonView.setOnClickListener(null);
		mDeleteAttach = (Button) view.findViewById(R.id.delete_attachment);
		detailDownload = (TextView) view.findViewById(R.id.detail_download);
		mProgressBar = (ProgressBar) view.findViewById(R.id.attachment_progressbar);
		mAttachmentDownloadTag = (ImageView) view.findViewById(R.id.attachment_download_tag);
		mAttachmentName = (TextView) view.findViewById(R.id.attachment_name);
		mLineLeft = view.findViewById(R.id.line_left);
		mLineRight = view.findViewById(R.id.line_right);
		mLineBottom = view.findViewById(R.id.line_bottom);
		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Binds the row for attachments fetched through a DataDaemonTaskHelper; the tag is
	 * id_attachName, e.g. "7_report.doc".
	 */
	public void populateView(final String id, final String attachName, 
			AttachmentsDirectoryHelper directoryHelper, 
			DataDaemonTaskHelper taskHelper, 
			LocalDataMeta metaData) {
		this.mDirectoryHelper = directoryHelper;
		attachmentTag = id + "_" + attachName;
		mAttachmentName.setText(attachName);
		// Only the downloaded state is applied; the layout's defaults stand for a file not on
		// storage.
		if(directoryHelper.attachmentFileExisted(id, attachName)) {
			mAttachmentDownloadTag.setBackgroundResource(R.drawable.download);
			detailDownload.setVisibility(View.GONE);
			mDeleteAttach.setVisibility(View.VISIBLE);
		}
		mDeleteAttach.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onDelete(id, attachName);
			}
		});
		mOpenfileView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without external storage the row resets its progress and reports the missing
				// card instead of opening or downloading.
				if(!FileUtils.isSdAvailable()) {
					mProgressBar.setVisibility(View.GONE);
					updateProgresing(0);
					showToast(getContext().getString(R.string.sdcard_missed));
					return;
				}
				if(directoryHelper.attachmentFileExisted(id, attachName))
					openFile(id, attachName, directoryHelper);
				else
					downloadFile(id, attachName, taskHelper, metaData);
			}
		});
	}
	
	/**
	 * Binds the row for attachments fetched through OAAsyncTask. The tag uses the file id ("f1_99"
	 * for instance "f1", file "99"), but storage lookups use the flow instance and file name.
	 */
	public void populateView(final String from, final String flowinstanceId, final String fileId, final String attachName, 
			final AttachmentsDirectoryHelper directoryHelper, final boolean attrCanDownload) {
		setLineShow();
		this.mDirectoryHelper = directoryHelper;
		attachmentTag = flowinstanceId + "_" + fileId;
		mAttachmentName.setText(attachName);
		if(directoryHelper.attachmentFileExisted(flowinstanceId, attachName)) {
			mAttachmentDownloadTag.setBackgroundResource(R.drawable.download);
			detailDownload.setVisibility(View.GONE);
			mDeleteAttach.setVisibility(View.VISIBLE);
		}
		mDeleteAttach.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onDelete(flowinstanceId, attachName);
			}
		});
		mOpenfileView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!FileUtils.isSdAvailable()) {
					mProgressBar.setVisibility(View.GONE);
					updateProgresing(0);
					showToast(getContext().getString(R.string.sdcard_missed));
					return;
				}
				if(directoryHelper.attachmentFileExisted(flowinstanceId, attachName))
					openFile(flowinstanceId, attachName, directoryHelper);
				else{
					// When downloading is not allowed, a missing file only produces a toast.
					if(attrCanDownload)
						downloadFile(from, flowinstanceId, fileId, attachName);
					else
						Toast.makeText(getContext(), "此附件不能下载", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	public void updateProgresing(int progress) {
		mProgressBar.setProgress(progress);
	}
	
	public void setLineShow(){
		mLineLeft.setVisibility(View.VISIBLE);
		mLineRight.setVisibility(View.VISIBLE);
		mLineBottom.setVisibility(View.VISIBLE);
		
	}
	
	public void setLineColor(int colorId){
		mLineLeft.setBackgroundResource(colorId);
		mLineRight.setBackgroundResource(colorId);
		mLineBottom.setBackgroundResource(colorId);
		
	}
	
	/**
	 * Called once a download ends, successfully or not. It re-enables the row that postTask or
	 * downloadFile made unclickable. When activityPause is true, toasts and auto-opening are
	 * skipped and only the icons change.
	 */
	public void updateView(final String id, final String attachName, 
			final AttachmentsDirectoryHelper directoryHelper,
			final Throwable e, final boolean activityPause) {
		mProgressBar.setVisibility(View.GONE);
		updateProgresing(0);
		mOpenfileView.setClickable(true);
		if(e != null) {
			mAttachmentDownloadTag.setBackgroundResource(R.drawable.doc_download_error);
			if(!activityPause) 
				showToast(getContext().getString(R.string.save_attachment_error, e.getMessage()));
		}
		else {
			mAttachmentDownloadTag.setBackgroundResource(R.drawable.download);
			detailDownload.setVisibility(View.GONE);
			mDeleteAttach.setVisibility(View.VISIBLE);
			if(!activityPause) {
				showToast(getContext().getString(R.string.save_attachment_success));
				openFile(id, attachName, directoryHelper);
			}
		}
	}

	/**
	 * Asks for confirmation before deleting. On success the row returns to its not-downloaded icon
	 * and hides the delete button.
	 */
	private void onDelete(final String id, final String fileName) {
		if(!FileUtils.isSdAvailable())
			showToast(getContext().getString(R.string.sdcard_missed));
		else {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
			dialogBuilder.setMessage("确定删除此附件");
			dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					boolean deleteResult = mDirectoryHelper.deleteAttachmentFile(id, fileName);
					if(deleteResult) {
						mAttachmentDownloadTag.setBackgroundResource(R.drawable.doc_download_icon);
						mDeleteAttach.setVisibility(View.GONE);
						detailDownload.setVisibility(View.GONE);
						Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
			dialogBuilder.setNegativeButton("取消", null);
			dialogBuilder.create().show();
		}
	}

	public String getAttachmentTag() {
		return attachmentTag;
	}
	
	/**
	 * The MIME type comes from the file name's extension. If no app accepts the intent, the toast
	 * names that type.
	 */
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
		String type = MimeUtility.getMimeTypeByExtension(attachName);
		intent.setDataAndType(cmdIntentUri, type);
		try {
			getContext().startActivity(intent);
		} catch (Exception e) {
			Toast toast = Toast.makeText(getContext(), getContext().getString(R.string.message_view_no_viewer, type), Toast.LENGTH_LONG);
			toast.show();
			e.printStackTrace();
		}
	}
	
	/**
	 * No network gives a toast. On a connection other than Wi-Fi with the user's ask flag set, a
	 * confirm dialog appears first. Otherwise the download starts at once.
	 */
	private void downloadFile(final String from, final String flowInstanceId, final String fileId, final String fileName) {
		if(!NetUtils.isNetworkAlive(getContext()))
			showToast(getContext().getString(R.string.no_network));
		else if(!NetUtils.isWifiAlive(getContext()) && user.isAskWithoutWifi()) {
			AlertDialog.Builder  builder = new AlertDialog.Builder(getContext());
			builder.setMessage(R.string.attachment_allowed_in_3g);
			builder.setPositiveButton(R.string.continue_action, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					postTask(from, flowInstanceId, fileId, fileName);
				}
			});
			View view = View.inflate(getContext(), R.layout.without_ask, null);
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Checking the box means "don't ask again", so the stored flag is its inverse,
					// and it is saved right away, even if the dialog is then cancelled.
					user.setAskWithoutWifi(!isChecked);
					user.save(PreferenceUtils.getPreferences(getContext()));
					
				}
			});
			builder.setView(view);
			builder.setNegativeButton(R.string.cancel_action, null);
			builder.create().show();
		}
		else 
			postTask(from, flowInstanceId, fileId, fileName);
	}
	
	/**
	 * The row stays unclickable while downloading, until updateView re-enables it, so a second tap
	 * cannot start a duplicate download.
	 */
	private void postTask(String from, String flowInstanceId, String fileId, String fileName) {
		mOpenfileView.setClickable(false);
		mProgressBar.setVisibility(View.VISIBLE);
		OAAsyncTask.PostGetFile(getContext(), from, flowInstanceId, fileId, fileName, 
				new OADeamonTaskListener() {
			@Override
			public void onResult(final OADeamonTaskResult result) {
				// Results that arrive while the hosting activity is finishing are dropped; the
				// cast requires this view to live in an Activity context.
				if(!((Activity)getContext()).isFinishing()) {
					((Activity)getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 73: download progress update
							if(result.getTaskType() == OADeamonTaskResult.TaskProgressing){
								long allCount = result.getTotalLength();
								// A zero total would divide by zero, so it becomes -1. Then 0
								// finished bytes gives 0, and any bytes give a negative value that
								// ProgressBar clamps to 0. With a known total, 500 of 2000 gives
								// 500*100/2000 = 25; the 100L keeps the product in long range for
								// large files.
								if(allCount == 0)
									allCount = -1;
								updateProgresing((int) (result.getFinishedLenght() * 100L / allCount));
							}else
								updateView(result.getId(), result.getFileName(), 
										mDirectoryHelper, result.getE(), 
										OAContentPages.activityPause);
						}
					});
				}
			}
		});
	}
	
	/**
	 * Same network and Wi-Fi flow as the OAAsyncTask variant, but the task goes to the
	 * DataDaemonTaskHelper, and its results must be routed to updateView by whoever receives them.
	 */
	private void downloadFile(final String id, final String attachName, 
			final DataDaemonTaskHelper taskHelper, final LocalDataMeta metaData) {
		if(!NetUtils.isNetworkAlive(getContext()))
			showToast(getContext().getString(R.string.no_network));
		else if(!NetUtils.isWifiAlive(getContext()) && user.isAskWithoutWifi()) {
			AlertDialog.Builder  builder = new AlertDialog.Builder(getContext());
			builder.setMessage(R.string.attachment_allowed_in_3g);
			builder.setPositiveButton(R.string.continue_action, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The row is locked and the progress bar shown only after the task is posted.
					taskHelper.postAttachDownloadTask(metaData, id, attachName);
					mOpenfileView.setClickable(false);
					mProgressBar.setVisibility(View.VISIBLE);
				}
			});
			builder.setNegativeButton(R.string.cancel_action, null);
			View view = View.inflate(getContext(), R.layout.without_ask, null);
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					user.setAskWithoutWifi(!isChecked);
					user.save(PreferenceUtils.getPreferences(getContext()));
					
				}
			});
			builder.setView(view);
			builder.create().show();
		}
		else {
			taskHelper.postAttachDownloadTask(metaData, id, attachName);
			mOpenfileView.setClickable(false);
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}
	
	private void showToast(String message) {
		Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
	}
}
