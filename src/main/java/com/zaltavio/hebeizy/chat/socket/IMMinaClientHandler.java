/*
 * Receives MINA session events for the IM connection and turns incoming messages into listener
 * calls. A message whose text contains loginOut is read as JSON, and its loginOutInfo string goes
 * to onReceiveString. Anything else is parsed by ChatRecXmlParser into an IMRecEntity for
 * onReceivePacket. A closed session is reported to the callback, which IMConnection uses to
 * broadcast and reconnect; other events are only logged.
 */
package com.zaltavio.hebeizy.chat.socket;

import android.text.TextUtils;
import android.util.Log;

import com.zaltavio.android.agents.LocalSessionManager;
import com.zaltavio.hebeizy.chat.smack.IMRecEntity;
import com.zaltavio.hebeizy.chat.smack.IMReceivePacketListener;
import com.zaltavio.hebeizy.chat.util.ChatRecXmlParser;
import com.zaltavio.hebeizy.utils.MyLogUtils;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.json.JSONObject;

public class IMMinaClientHandler extends IoHandlerAdapter {

	private IMReceivePacketListener mListener;
	private LocalSessionManager mlocal;
	private IMMinaClientCallback Callback;

	public IMMinaClientHandler(IMReceivePacketListener mListener,
			IMMinaClientCallback Callback) {
		this.mListener = mListener;
		this.Callback = Callback;
	}

	/**
	 * Sets only mlocal, leaving mListener and Callback null, and messageReceived and sessionClosed
	 * both call through those.
	 */
	public IMMinaClientHandler(LocalSessionManager mlocal) {
		this.mlocal = mlocal;
	}

	/**
	 * 当一个客户端连接进入时
	 */
	@Override
	public void sessionOpened(IoSession session) throws Exception {
		Log.e("xixi3",
				"IMMinaClientHandler.java sessionOpened incomming 客户端: "
						+ session.getRemoteAddress());
	}

	@Override
	public void exceptionCaught(final IoSession session, Throwable cause)
			throws Exception {
		Log.e("xixi3",
				"IMMinaClientHandler.java exceptionCaught 回执信息异常...."
						+ cause.getMessage());
	}

	@Override
	public void messageReceived(IoSession session, Object message)
			throws Exception {
		Log.e("xixi3",
				"IMMinaClientHandler.java messageReceived 服务器返回的数据："
						+ message.toString());

		//被踢掉的处理
		if (message.toString().contains("loginOut")) {
			MyLogUtils.showLog("fjf", "被踢过程111");
			JSONObject jsonObject = new JSONObject(message.toString());
			JSONObject loginOutobject = jsonObject.optJSONObject("loginOut");
			String lougoutinfo = loginOutobject.optString("loginOutInfo");
			mListener.onReceiveString(lougoutinfo);
		} else {
			IMRecEntity rec = ChatRecXmlParser.parserXml(message.toString());

			//以{开头的内容包装成数组
			String testContent = rec.getContent();
			Log.e("xixi3","IMMinaClientHandler.java messageReceived testContent = "+testContent);
			// Wraps a single JSON object as a one-element array, so {"a":1} becomes [{"a":1}].
			// Empty content and content not starting with { are passed on unchanged.
			if (!TextUtils.isEmpty(testContent) && testContent.startsWith("{")) {
				testContent = "[" + testContent + "]";
				rec.setContent(testContent);
				Log.e("xixi3", "IMMinaClientHandler.java messageReceived ------------ testContent = "+rec.getContent());
			}
			mListener.onReceivePacket(rec);
		}
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		MyLogUtils.showLog("fjf","IMMinaClientHandler.java sessionClosed 客户端与服务端断开连接.....");
		// Hands off to IMConnection's callback, which broadcasts the disconnect and starts a
		// reconnect thread.
		Callback.reconnectIm();
	}

	@Override
	public void sessionCreated(IoSession session) throws Exception {
		Log.e("xixi3",
				"IMMinaClientHandler.java sessionCreated one Client Connection"
						+ session.getRemoteAddress());
	}

	@Override
	public void messageSent(IoSession session, Object message) {
		Log.e("xixi3",
				"IMMinaClientHandler.java messageSent 发送成功: message = "
						+ message);
	}

	/**
	 * Implemented by IMConnection to react when a session closes.
	 */
	public interface IMMinaClientCallback {

		void reconnectIm();
	}

}
