/*
 * Shows a chat file attachment as a row with a type icon, name, size, status text and progress
 * bar, inflated from its own layout. checkFileOnClickListener opens a file that is already on
 * disk, or starts a background download keyed by file name in a static map shared by all rows.
 * Download results are replayed on the UI thread to drive the progress bar, update the status and
 * open the file on completion. setFileName must run before a download starts, because each task
 * takes its name from that field when it is created.
 */
package com.zaltavio.hebeizy.chat.view;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavio.android.daemon.TaskStatusPoller;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.util.ChatEmHelper;
import com.zaltavio.hebeizy.chat.util.IMConstants;
import com.zaltavio.hebeizy.chat.util.IMFileManager;
import com.zaltavio.hebeizy.chat.util.IMFileTaskListener;
import com.zaltavio.hebeizy.chat.util.IMFileTaskResult;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChatFilePlatView extends LinearLayout {
	/**
	 * Status codes understood by setFileStaus(int); any other value clears the status text.
	 */
	public static final int COMPLETEDOWNLOAD = 1;
	public static final int UNDOWNLOAD = 2;
	public static final int COMPLETEUPLOAD = 3;
	public static final int UPLOADING = 4;
	/**
	 * Set only by setFileName with non-empty text; used as the download name and the taskMap key.
	 */
	private String fileName;
	/**
	 * Shared by all rows, so a second start for the same name, from any row, cancels the pending
	 * download instead of starting another.
	 */
	private static Map<String, NormalFileAsyncTask> taskMap = Collections
			.synchronizedMap(new LinkedHashMap<String, NormalFileAsyncTask>());
	private Context mContext;
	private Activity activity;
	private ImageView iv_fileCategory;
	private TextView tv_fileName, tv_fileSize, tv_fileStaus;
	private ProgressBar mProgressBar;

	public ChatFilePlatView(Context context) {
		this(context, null);
	}

	public ChatFilePlatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.chat_fileplat_view, this);
		mContext = context;
		// The one-argument constructor delegates here, so both forms inflate the layout.
		activity = (Activity) mContext;
		initView();
	}

	private void initView() {
		iv_fileCategory = (ImageView) findViewById(R.id.iv_file_category);
		tv_fileName = (TextView) findViewById(R.id.tv_file_name);
		tv_fileSize = (TextView) findViewById(R.id.tv_file_size);
		tv_fileStaus = (TextView) findViewById(R.id.tv_file_status);
		mProgressBar = (ProgressBar) findViewById(R.id.chat_fileplat_progressbar);
	}

	public void initText(String fileName, String fileSize, int status) {
		setFileName(fileName);
		setFileSize(fileSize);
		setFileStaus(status);
	}

	/**
	 * Null or empty names are ignored, and the previous text and fileName stay in place.
	 */
	public void setFileName(String fileName) {
		if (StringUtils.hasText(fileName)) {
			tv_fileName.setText(fileName);
			this.fileName = fileName;
		}
	}

	public void setFileSize(String fileSize) {
		if (StringUtils.hasText(fileSize)) {
			tv_fileSize.setText(fileSize);

		}
	}

	public void setFileStaus(int status) {

		String text = "";
		switch (status) {
		case COMPLETEDOWNLOAD:
			text = "已下载";
			break;
		case COMPLETEUPLOAD:
			text = "已发送";
			break;
		case UNDOWNLOAD:
			text = "未下载";
			break;
		case UPLOADING:
			text = "正在发送";
			break;

		default:
			break;
		}
		tv_fileStaus.setText(text);
	}
	
	/**
	 * The icon follows the category IMFileManager derives from the name; with no text, the icon is
	 * left unchanged.
	 */
	public void setFileLook(String fileName){
		if(StringUtils.hasText(fileName)){
			int category = IMFileManager.getFileCategory(fileName);
			iv_fileCategory.setImageResource(ChatEmHelper
					.getFileLook(category));
		}
	}

	public void setFileStaus(String status) {
		tv_fileStaus.setText(status);
	}

	/** 开始文件下载任务 */
	public void startDownLoadTask(String url) {
		// Names that resolve outside the file directory are refused with a toast before any task
		// starts.
		if (!isInFileDir(fileName)) {
			Toast.makeText(mContext, "文件名无效", Toast.LENGTH_SHORT).show();
			return;
		}
		if (taskMap.containsKey(fileName)) {
			NormalFileAsyncTask task = taskMap.get(fileName);
			task.cancel(true);
		} else {
			NormalFileAsyncTask task = new NormalFileAsyncTask();
			taskMap.put(fileName, task);
			task.execute(url);
		}
	}
	/**
	 * Same canonical-path check as for voice files: a.pdf under the base is accepted, ../a.pdf is
	 * refused, and an IOException counts as outside.
	 */
	private static boolean isInFileDir(String name) {
		if (name == null) {
			return false;
		}
		try {
			File base = new File(IMConstants.ALB_IMFILE_PATH).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/** 文件点击实现函数 */
	public void checkFileOnClickListener(File file, String url) {
		if (file.exists()) {
			IMFileManager.openFile(mContext, file);
		} else {
			startDownLoadTask(url);
		}
	}

	// 文件下载处理类
	private class downloadListener implements IMFileTaskListener {
		/**
		 * The name the task captured, so results keep removing and opening the right file even
		 * after the row shows another one.
		 */
		private final String taskName;

		downloadListener(String taskName) {
			this.taskName = taskName;
		}

		@Override
		public void onRsult(final IMFileTaskResult result) {
			final int resultCode = result.getResultCode();
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					switch (resultCode) {
					case IMFileTaskResult.START_DOWNLOAD_FILE_TASK:
						mProgressBar.setVisibility(View.VISIBLE);
						break;
					case IMFileTaskResult.PROGRESS_DOWNLOAD_FILE_TASK:
						long allLength = result.getCountLength();
						// 防止不替长度产生的除零错误
						if (allLength == 0) {
							allLength = -1;
						}
						long finishLegth = result.getFinishedLength();
						// Multiplying by 100L first keeps the math in long and avoids truncating
						// small fractions: 512 of 2048 bytes gives 51200 / 2048 = 25.
						int progress = (int) (100L * finishLegth / allLength);
						mProgressBar.setProgress(progress);
						break;

					case IMFileTaskResult.COMPLETE_DOWNLOAD_FILE_TASK:
						// 下载完成后,在本地完成文件打开
						mProgressBar.setVisibility(View.GONE);
						taskMap.remove(taskName);
						Toast.makeText(mContext, "文件下载成功", Toast.LENGTH_SHORT).show();
						setFileStaus(COMPLETEDOWNLOAD);
						// Opens the downloaded file from the file directory under the captured
						// name.
						String path = IMConstants.ALB_IMFILE_PATH + "/" + taskName;
						File file = new File(path);
						IMFileManager.openFile(mContext, file);
						break;
					case IMFileTaskResult.CANCEL_DOWNLOAD_FILE_TASK:
						taskMap.remove(taskName);
						break;
					case IMFileTaskResult.ERROR_DOWNLOAD_FILE_TASK:
						mProgressBar.setVisibility(View.GONE);
						// Clears the entry so a retry can start; the exception message is shown in
						// every case, with a network hint first when no connection is available.
						taskMap.remove(taskName);
						if (!NetUtils.isNetworkAlive(mContext)) {
							Toast.makeText(mContext,
									"文件下载错误：网络连接不可用，请尝试检查网络",
									Toast.LENGTH_SHORT).show();
						}
						Toast.makeText(
								mContext,
								"文件下载错误："
										+ result.getE().getMessage(),
								Toast.LENGTH_SHORT).show();
						break;
					}

				}
			});
		}

	}

	/**
	 * 文件后台下载任务
	 * 
	 */
	@SuppressWarnings("hiding")
	private class NormalFileAsyncTask extends
			AsyncTask<String, IMFileTaskResult, IMFileTaskResult> implements
			TaskStatusPoller {
		private IMFileManager fileManager;
		private IMFileTaskListener listener;
		/**
		 * Captured at creation, so later setFileName calls on this view do not change which file
		 * this task downloads.
		 */
		private final String taskFileName = fileName;

		public NormalFileAsyncTask() {
			this.fileManager = new IMFileManager(mContext);
		}

		@Override
		protected IMFileTaskResult doInBackground(String... params) {
			String remotePath = params[0];
			listener = fileManager.getListener();
			fileManager.setStatusPoller(this);
			if (listener == null) {
				listener = new downloadListener(taskFileName);
			}
			fileManager.setListener(listener);
			fileManager.downloadIMFile(remotePath, taskFileName);
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// A task cancelled before it ran posts no event, so its entry is removed here.
			if (taskMap.get(taskFileName) == this) {
				taskMap.remove(taskFileName);
			}
		}

		@Override
		protected void onProgressUpdate(IMFileTaskResult... values) {
			super.onProgressUpdate(values);
			if (values != null) {
				for (IMFileTaskResult value : values) {
					listener.onRsult(value);
				}
			}
		}

	}
}
