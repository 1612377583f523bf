/*
 * Downloads a non-image chat file and opens it once the download completes. onCreate builds the
 * local path from the file name and the remote URL from the file id, then runs a
 * NormalFileAsyncTask, reusing one held in the static taskMap under the same file name. The task's
 * background step wires an IMFileManager to a listener and starts the download. downloadListener
 * handles each result code on the UI thread: it shows or hides the progress bar, sets the
 * percentage, removes the taskMap entry on completion, error or cancel, and posts toasts through
 * uiHandler, whose toastFinish shows the text and closes the activity.
 */
package com.zaltavio.hebeizy.chat.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zaltavio.android.daemon.TaskStatusPoller;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.util.IMFileManager;
import com.zaltavio.hebeizy.chat.util.IMFileTaskListener;
import com.zaltavio.hebeizy.chat.util.IMFileTaskResult;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 非图片文件查看
 */
public class ShowNormalFileActivity extends MySecurityInterceptActivity{

	public static final String FILE_NAME = "file_name";
	public static final String FILE_ID = "file_ID";
	
	private File file;
	private ProgressBar mProgressBar;
	private String fileName;
	private String localPath;
	private String remotePath;
	private String fileId;
	private Handler uiHandler;
	/**
	 * Message code for uiHandler, meaning "show this text as a toast, then finish".
	 */
	private final int TELL_TOASTFINISH = 9;
	
	/**
	 * Static, so it is shared by every instance of this activity; it is keyed by file name and
	 * synchronized for access from several threads.
	 */
	private static Map<String, NormalFileAsyncTask> taskMap = Collections.synchronizedMap(new LinkedHashMap<String, ShowNormalFileActivity.NormalFileAsyncTask>());
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_file);
		uiHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case TELL_TOASTFINISH:
					String str = (String)msg.obj;
					toastFinish(str);
					break;
				}
			};
		};
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		fileName = getIntent().getStringExtra(FILE_NAME);
		// localPath is set only when the name has text, and remotePath only when the id has text.
		if(StringUtils.hasText(fileName)){
			localPath = IMFileManager.getIMFilePath(fileName);
		}
		fileId=getIntent().getStringExtra(FILE_ID);
		if(StringUtils.hasText(fileId)){
			remotePath=IMFileManager.getFileRemoteUrl(fileId);
		}
		
		NormalFileAsyncTask task;
		if(taskMap.containsKey(fileName)){
			task = taskMap.get(fileName);
		}else{
			task = new NormalFileAsyncTask();
		}
		
		task.execute();
				
	}
	
		
		
		private class NormalFileAsyncTask extends AsyncTask<Void, IMFileTaskResult, IMFileTaskResult> implements TaskStatusPoller{
			private IMFileTaskListener listener;
			private IMFileManager fileManager = new IMFileManager(ShowNormalFileActivity.this);
			@Override
			protected IMFileTaskResult doInBackground(Void... params) {
				// A listener already set on the manager is kept; downloadListener is used only
				// when none is set. The task itself is registered as the manager's status poller.
				listener = fileManager.getListener();
				fileManager.setStatusPoller(this);
				if(listener==null){			
					listener = new downloadListener();
				}
				fileManager.setListener(listener);
				fileManager.downloadIMFile(remotePath, fileName);
				// Results reach the UI through the listener, not through the return value.
				return null;
			}
			 
			class downloadListener implements IMFileTaskListener{

				@Override
				public void onRsult(final IMFileTaskResult result) {
					   final int resultCode = result.getResultCode(); 
					   // Every branch changes views or activity state, so the switch is posted to
					   // the UI thread.
					   runOnUiThread(new Runnable() {
						public void run() {
							switch (resultCode) {
							case IMFileTaskResult.START_DOWNLOAD_FILE_TASK:
								mProgressBar.setVisibility(View.VISIBLE);
								break;
							case IMFileTaskResult.COMPLETE_DOWNLOAD_FILE_TASK:
								mProgressBar.setVisibility(View.GONE);
								taskMap.remove(fileName);
								// The message is queued, so openFile below runs first and the
								// activity finishes when the handler later handles the toast.
								uiHandler.sendMessage(uiHandler.obtainMessage(TELL_TOASTFINISH, new String("文件下载成功")));
								//回调打开文件
								IMFileManager.openFile(ShowNormalFileActivity.this, localPath);
								break;
							case IMFileTaskResult.ERROR_DOWNLOAD_FILE_TASK:
								mProgressBar.setVisibility(View.GONE);
								taskMap.remove(fileName);
								// When the network is down, two toasts are queued: the network
								// hint, then the exception message.
								if(!NetUtils.isNetworkAlive(ShowNormalFileActivity.this)){
									uiHandler.sendMessage(uiHandler.obtainMessage(TELL_TOASTFINISH, new String("文件下载错误：网络连接不可用，请尝试检查网络")));
								}
								uiHandler.sendMessage(uiHandler.obtainMessage(TELL_TOASTFINISH, new String("文件下载错误："+result.getE().getMessage())));								
								break;
							case IMFileTaskResult.PROGRESS_DOWNLOAD_FILE_TASK:
								long countLength = result.getCountLength();
								// A total of zero is replaced to avoid dividing by zero; otherwise
								// 512 of 2048 bytes gives 512*100/2048 = 25.
								if(countLength==0){
									countLength = -1l;
								}
								long finishLegth = result.getFinishedLength();
								int progress = (int)(finishLegth*100/countLength);
								mProgressBar.setProgress(progress);
								break;
							case IMFileTaskResult.CANCEL_DOWNLOAD_FILE_TASK:
								taskMap.remove(fileName);
								break;
							}
						}
					});
				}
				
			}
			
			@Override
			protected void onProgressUpdate(IMFileTaskResult... values) {
				
				super.onProgressUpdate(values);
				// Each published result is forwarded to the listener, which this callback calls on
				// the UI thread.
				if(values!=null){
					for(IMFileTaskResult result:values){
						listener.onRsult(result);
					}
				}
			}
			
			/**
			 * Sends results through publishProgress, so they reach the listener through
			 * onProgressUpdate on the UI thread.
			 */
			@SuppressWarnings({ "unused" })
			class ProxyTaskListener implements IMFileTaskListener{

				@Override
				public void onRsult(IMFileTaskResult result) {
					NormalFileAsyncTask.this.publishProgress(result);
			}

			
		}
		}


/**
 * Every TELL_TOASTFINISH message both shows its text and finishes the activity.
 */
private void toastFinish(String str)
{
	Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	ShowNormalFileActivity.this.finish();
}

}
