/*
 * Posts form parameters through HttpUtils and reports the outcome to a Handler as a Message. The
 * message's what field holds a status code and its obj holds the raw body or an error string. Post
 * checks connectivity first when a context is given, then sends the request and passes the body to
 * reutrnTips, which classifies it and returns it unchanged. On every path the handler receives
 * exactly one message.
 */
package com.zaltavio.hebeizy.publiccloud.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltavio.hebeizy.page.HttpUtils;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Http 请求管理类
 */
public class HttpManage {
	@SuppressWarnings("deprecation")
	public static String Post(final Context context,final String url,final List<NameValuePair> params,final Handler handler1){
		String str_returnvalue=null;
		/**
		 * 判断网络是否可访问
		 */
	 	if (context != null) {
			boolean isNetworkok = HttpUtils.isNetworkAvailable(context);
			if (!isNetworkok) {
				Message msg=new Message();
				msg.obj="error:network-error";
				// -10000 means no network; after this message Post returns null without sending
				// any request.
				msg.what = -10000;
				handler1.sendMessage(msg);
				return null;
			}
   		}
	 	str_returnvalue=HttpUtils.Post(url, params);
		str_returnvalue=reutrnTips(str_returnvalue,handler1);
	 	return str_returnvalue;
	

	}

	private static String reutrnTips(String strreturn , Handler handler1){
		String str_returnvalue=strreturn;
		Message msg=new Message();
		msg.obj=str_returnvalue;
		// Checks run in order and the first match wins: an empty body gives -10001, and a body
		// containing "<html>" in any case gives -10008. Each listed error string maps to its own
		// code, so "error-notpower" gives -10007. Any other text, such as a normal JSON body,
		// gives 0.
		if(str_returnvalue.equals(""))
		{
			msg.what=-10001;
		}
//http请求返回的不是json格式数据
		else if(str_returnvalue.toLowerCase().indexOf("<html>")!=-1)


			msg.what=-10008;
	
		else if(str_returnvalue.equals("error:userid-is-0"))
		{
			msg.what=-10002;
		}
		else if(str_returnvalue.equals("error:userkey-file-not-exists"))
		{
			msg.what=-10003;
		}
		else if(str_returnvalue.equals("error:userkey-error"))
		{
			msg.what=-10004;
		}
		else if(str_returnvalue.equals("error-null"))
		{
			msg.what=-10005;
		}
		else if(str_returnvalue.equals("error-customers-null"))
		{
			msg.what=-10006;
		}
		else if(str_returnvalue.equals("error-notpower"))
		{
			msg.what=-10007;
		}
		else
		{
			msg.what=0;
		}
		handler1.sendMessage(msg);
		return str_returnvalue;
	}
}
