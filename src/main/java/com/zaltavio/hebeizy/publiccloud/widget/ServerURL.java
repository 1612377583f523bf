/*
 * Sends requests to a fixed middleware base address. newCus appends a relative path to that
 * address and delegates to HttpManage.Post, so results reach the caller both as a return value and
 * as a handler message. loginLog posts the user's credentials with the configured agent's HTTP
 * client, but only when the config selects form authentication, and returns the response body as
 * text.
 */
package com.zaltavio.hebeizy.publiccloud.widget;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.zaltavio.android.MobDitsConfig;
import com.zaltavio.android.agents.AgentAuthType;
import com.zaltavio.android.agents.HttpAgentHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/** 
 * 设置服务器的URL地址
 */
public class ServerURL {
	/** 
	 * 固定的hostname,端口
	 */


	public static String hostName=System.getProperty("publiccloud.hostName", "203.0.113.10:8080");

	/**
	 * 返回的Url
	 */
	public static String returnUrl;

	/**
	 * 新建客户
	 *
	 * @param params
	 */
	public static String newCus(Context context,   List<NameValuePair> params,
								  Handler handler1,String url) {
		String returnStr="";
		// The empty initial value is always overwritten, and Post returns null when its network
		// check fails.
		returnStr= HttpManage.Post(context,
				"http://portal.example:8090/hbmiddleware/"+url,
				params, handler1);
		return returnStr;
	}



	//手机端登录
	public static String loginLog(Context contexts,String userName,
								  String passowrd) {
		Log.e("username==", userName);
		String htmlStr="";
		// When the config's auth type is not FORM_AUTH, no request is made and the empty string is
		// returned.
		MobDitsConfig config = MobDitsConfig.get(contexts);

		/**
		 * 仅在表单认证方式下提交登录请求
		 */
		if (config.agentAuthType == AgentAuthType.FORM_AUTH) {
			HttpAgentHelper helper = HttpAgentHelper.get(contexts);
			HttpPost httpPost = new HttpPost(
					"http://portal.example:8090/hbmiddleware/"+"appinterface/user/validate");
			List<NameValuePair> parmas = new ArrayList<NameValuePair>();
			parmas.add(new BasicNameValuePair("userName", userName));

			// The user name key is fixed, but the password key comes from config. With "pwd"
			// configured, for example, the form sends userName=… and pwd=….
			parmas.add(new BasicNameValuePair(config.agentFormLogonPostPassword, passowrd));

			// Extra configured pairs are appended after the user name and password in map
			// iteration order; a null map adds nothing.
			if (config.agentFormLogonPostParams != null) {
				for (Map.Entry<String, String> keyPaire : config.agentFormLogonPostParams
						.entrySet()) {
					parmas.add(new BasicNameValuePair(keyPaire.getKey(),
							keyPaire.getValue()));
				}
			}

			// Any failure, including connection or read errors, is only printed, and htmlStr then
			// keeps its empty value for the return.
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(parmas, "UTF-8"));
				HttpResponse loggedReturnHRS = helper.getHttpClient().execute(httpPost);

				Log.e("返回的东西===", loggedReturnHRS.getEntity().toString());

				// The body is read as UTF-8 unless the entity declares its own charset.
				htmlStr = EntityUtils.toString(loggedReturnHRS.getEntity(), "UTF-8");

				Log.e("login返回的数据====", htmlStr);
			} catch (Throwable e) {

				e.printStackTrace();

			}
		}

		return htmlStr;
	}

}
