/*
 * Share screen that posts a web page to a work-group feed. It takes the title, icon, text and URL
 * from the starting Intent and shows them with a comment box. Pressing share sends a JSON body
 * from a background thread: uid of the first history-logged user, title, comment, address and
 * favicon URL. Results come back to the UI thread through myHandler (100 success, 200 failure) or
 * runOnUiThread for a server error message; each path dismisses the progress dialog shown on
 * share.
 */
package com.zaltavio.hebeizy.chat.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaltavio.android.MobDitsConfig;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.User;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ToBaccoMomentsActivity extends MySecurityInterceptActivity{
    	private static final String urlPath = "http://moments.example/InfoMG/services/workgroup/mobile/msginfo";
    	private String contents;
        private TextView tv_title = null;
        private Bitmap bitmapIcon;
        private TextView tv_description = null;
        private TextView tv_test_url = null;
        private ImageView iv_pic = null;
        private TextView tv_goback = null;
        private TextView tv_share = null;
        private EditText et_comments = null;
        /**
         * Non-cancelable dialog shown when share is pressed; each result path dismisses it.
         */
        private ProgressDialog pd = null;
        private String faviconUrl = null;
        private String mUrl = null;
        private String titles;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_share_tobacco);
			init();
			addListener();
		}
        
		private void init() {
			tv_goback = (TextView) findViewById(R.id.tv_goback);
			tv_share = (TextView) findViewById(R.id.tv_share);
			et_comments = (EditText) findViewById(R.id.et_comments);
			iv_pic = (ImageView) findViewById(R.id.iv_pic);
			tv_title = (TextView) findViewById(R.id.tv_title);
			tv_description = (TextView) findViewById(R.id.tv_description);
			tv_test_url = (TextView) findViewById(R.id.tv_test_url);
			//初始化ProgressDialog
        	pd = new ProgressDialog(this);
        	pd.setTitle("提示");
        	pd.setMessage("正在处理操作...");
        	//设置为不可点击返回
        	pd.setCancelable(false);
        	
        	
        	Intent intent = getIntent();
        	if(intent != null){
        		//Get title
        		titles = intent.getStringExtra("WebTitle");
        		// Titles of 24 or more characters are cut to their first 23; e.g. a 30-character
        		// title keeps 23.
        		if(titles.length() >= 24){
        			titles = titles.substring(0, 23);
        		}
        		tv_title.setText(titles);
        		//Get icon
        		boolean iconBoolean = intent.getExtras().getBoolean("WebIconNull");
        		// When the WebIconNull extra is true, the WebIcon bitmap becomes the background;
        		// otherwise the app logo is shown.
        		if(iconBoolean) {
        			bitmapIcon =  (Bitmap) intent.getParcelableExtra("WebIcon");
        			Drawable drawable = new BitmapDrawable(bitmapIcon);
        			iv_pic.setBackgroundDrawable(drawable);
        		}else {
        			iv_pic.setImageResource(R.drawable.logo);
        		}
                //Get content
        		contents = intent.getStringExtra("WebContent");
        		tv_description.setText(contents);
        		//Get share URL
        		mUrl = intent.getStringExtra("mUrl");
        		// Host plus "/favicon.ico" with no scheme; e.g. host h gives "h/favicon.ico". This
        		// value is both displayed and sent as pic_url.
        		faviconUrl = (Uri.parse(mUrl).getHost()) + "/favicon.ico";
        		if(!faviconUrl.equals("") || faviconUrl != null){
        			tv_test_url.setText(faviconUrl);
        		}
        	}
		}
		
		private void addListener() {
			// 返回按钮监听
			tv_goback.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			// 分享按钮监听
			tv_share.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The comment is trimmed; an empty comment is still sent.
					String comments = et_comments.getText().toString().trim();
                    pd.show();
					shareWorkGroup(comments);
				}
			});
		}
		
		
		/**
		 * Created with the activity on the main thread, so its messages are handled there. what
		 * 100 means success and 200 means network or parse failure.
		 */
		private Handler myHandler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what) {
				case 100:
					pd.dismiss();
					Toast.makeText(getApplicationContext(), "工作圈分享成功！", Toast.LENGTH_SHORT).show();
					// Only success closes the screen; after a failure the user can press share
					// again.
					finish();
					break;
				case 200:
					pd.dismiss();
					Toast.makeText(getApplicationContext(), "网络请求失败！", Toast.LENGTH_SHORT).show();
					break;
				}
			};
			
		};
		
		private String testPath = "http://10.159.30.125:8080/";
		private void shareWorkGroup(String comments) {
			// 开启线程请求网络
			new Thread(new Runnable() {
				@Override
				public void run() {
					HttpClient client = new DefaultHttpClient();
					// 代理取自应用配置（DefaultHttpClient 不读 JVM 的代理设置）
					client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
							MobDitsConfig.get(ToBaccoMomentsActivity.this).agentProxy);
					HttpPost post = new HttpPost(urlPath);
					JSONObject params = new JSONObject();
					
					ContextLogonManager contextLogonManager = ContextLogonManager.get(
							ToBaccoMomentsActivity.this.getApplicationContext());
					List<User> historyLoggedUsers = contextLogonManager
							.getHistoryLoggedUsers();
					// The first entry of the logged-user history is used as the sharer.
					User user = historyLoggedUsers.get(0);
					String uid = user.getUid();
					// UID
					params.put("uid", uid);
					// Title
					params.put("title", titles);
					// Content
					params.put("content", comments);
					// 分享地址
					params.put("address", mUrl);
					params.put("pic_url", faviconUrl);
					try {
						String jsonString = JSON.toJSONString(params);
						StringEntity s = new StringEntity(jsonString, "UTF-8");
						s.setContentType("application/json");
						post.setEntity(s);
						
						HttpResponse httpResponse = client.execute(post);
						// 网络请求响应并正常
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							HttpEntity entity = httpResponse.getEntity();
							String result = EntityUtils.toString(entity);
							org.json.JSONObject obj = new org.json.JSONObject(result);
							String code = obj.getString("code");
							final String msg = obj.getString("msg");
							// 返回成功或者失败
							if(code.equals("0")) {
                                // Success is reported after a 1000 ms delay; the handler then
                                // dismisses the dialog, shows a toast and finishes.
                                myHandler.sendEmptyMessageDelayed(100,1000);
							} else {
								// 提示需在主线程中显示
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										pd.dismiss();
										Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
									}
								});
							}
						} else {    
                            myHandler.sendEmptyMessage(200);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						myHandler.sendEmptyMessage(200);
					}
				}
			}).start();
		}
}
