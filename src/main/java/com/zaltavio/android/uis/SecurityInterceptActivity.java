/*
 * Base screen that makes sure a user session exists before a subclass does its work. onCreate
 * restores a remembered session if needed. With a logged user holding an auth code, it calls
 * onLocalSessionLogged and, on a live network, runs keepAliveLogged on a worker thread; the
 * outcome comes back as a message to handleMessage on the main thread. Without such a session, and
 * with an empty uid and no CA login, it starts the logon screen from resolveLogonActivityClass
 * under request code 99. onActivityResult then runs the success hooks or finishes.
 */
package com.zaltavio.android.uis;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zaltavio.android.agents.AgentSecurityException;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.android.utils.StringUtils;

import java.io.IOException;

public abstract class SecurityInterceptActivity extends BaseActivity implements Handler.Callback{

	/**
	 * The three codes are the what values doDeamonKeepLive puts on its message and handleMessage
	 * switches on.
	 */
	public static final int ERR_AGENT_AUTH = 1;

	public static final int ERR_NETWORK = 2;

	public static final int AGENT_LOGGED = 3;

	protected Handler sHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built on the main thread before doValidateLogged, because the worker thread sends its
		// result through it so that the result is handled on the main thread.
		sHandler = new Handler(this);
		doValidateLogged();
	}

	private void doDeamonKeepLive(){
		// Obtaining the message from sHandler sets its target, which sendToTarget below relies on.
		final Message agentLogonMsg = sHandler.obtainMessage();
		if(NetUtils.isNetworkAlive(this)){
			try {
				ContextLogonManager.get(this).keepAliveLogged();
				agentLogonMsg.what = AGENT_LOGGED;
			} catch (AgentSecurityException e) {
				agentLogonMsg.what = ERR_AGENT_AUTH;
				e.printStackTrace();
				Log.e("登陆验证:", "被李明害的");
			} catch (IOException e) {
				agentLogonMsg.what = ERR_NETWORK;
			}
		}else{
			agentLogonMsg.what = ERR_NETWORK;
			// With no network the message is sent here, and the post below is skipped.
			sHandler.sendMessage(agentLogonMsg);
			return;
		}
		// The posted runnable runs on the main thread and queues the message from there, so
		// handleMessage sees it on that thread.
		sHandler.post(new Runnable() {
			public void run() {
				agentLogonMsg.sendToTarget();
			}
		});
	}

	protected void doValidateLogged(){
		Class<?> logonActivityClazz = resolveLogonActivityClass();
		Log.e("wwwwww", "wwwwwwwww");
		// A subclass that returns null skips every check here, and no hook is called.
		if(logonActivityClazz != null){ 
			if (!ContextLogonManager.get(this).isUserLogged()) {
				ContextLogonManager.get(this).restoreRememberedLoggedSession();
			}
			// 如果已记录登陆状态
			if (ContextLogonManager.get(this).isUserLogged() && StringUtils.hasText(ContextLogonManager.get(this).getLoggedUser().getAuthCode())) {
				// Reached only with a logged user whose auth code has text; this hook runs at once
				// from the stored session, before the server check ends.
				onLocalSessionLogged();

				if (NetUtils.isNetworkAlive(this)) {
					new Thread(new Runnable() {

						public void run() {
							doDeamonKeepLive();
						}
					}).start();
				}
			} else {
				boolean islogin = ContextLogonManager.get(this).isLogin();
				String uid = ContextLogonManager.get(this).getLoggedUser().getUid();
				Log.e("dengdengddd", islogin +"@"+ uid + "@"+ContextLogonManager.get(this).isCALogin());
				if(TextUtils.isEmpty(uid)&&!ContextLogonManager.get(this).isCALogin()){//如果为空则不为CA登陆
					Log.e("hhhhhhhh", "hhhhhhhh");
					Intent logonIntent = new Intent(SecurityInterceptActivity.this,logonActivityClazz);
					// Request code 99 is also used by the auth-failure branch of handleMessage,
					// and onActivityResult matches on it.
					startActivityForResult(logonIntent, 99);
				}
				
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case 99:
			// A cancelled or failed logon still counts as success when a CA login is on record;
			// otherwise the screen closes.
			if (resultCode != RESULT_OK) {
				    if(ContextLogonManager.get(this).isCALogin()){
				    	onFirstSuccessAgentLogged();
						onSuccessAgentLogged();
				    }else{
				    	finish();	
				    }
			}else{
				onFirstSuccessAgentLogged();
				onSuccessAgentLogged();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	protected abstract Class<?> resolveLogonActivityClass();
	protected void onLocalSessionLogged(){ }
	protected void onSuccessAgentLogged(){ }
	
	/**
	 *首次登陆成功调用此方法
	 * 在子类调用时，可以跳入到指定activity
	 */
	protected void onFirstSuccessAgentLogged(){ }
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean result = false;
		switch (msg.what) {
			case ERR_AGENT_AUTH:
				result = true;
				// The server rejected the session, so the logon screen is shown again under code
				// 99 and its answer comes back through onActivityResult.
				Class<?> logonActivityClazz = resolveLogonActivityClass();
				Intent logonIntent = new Intent(SecurityInterceptActivity.this,logonActivityClazz);
				startActivityForResult(logonIntent, 99);
				Toast.makeText(this, "登陆验证失败,请重新登陆", Toast.LENGTH_SHORT).show();
				break;
			case ERR_NETWORK: // 联网失败时则留在当前用户
				result = true;
				break;
			case AGENT_LOGGED: // 代理用户认证成功
				result = true;
				// The check ran on its own thread: a screen gone or a session ended meanwhile (logged out)
				// has nothing to go on with; its user-owned data would find no logged user.
				if (isFinishing() || isDestroyed() || !ContextLogonManager.get(this).isUserLogged()) break;
				onSuccessAgentLogged();
				break;
		}
		return result;
	}

}
