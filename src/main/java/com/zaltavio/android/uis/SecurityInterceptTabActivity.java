/*
 * Tab-screen base that checks for a user session on creation. It always restores the remembered
 * session. If a user is then logged, it calls onLocalSessionLogged and, on a live network, runs
 * keepAliveLogged on a worker thread whose outcome reaches handleMessage through sHandler. If no
 * user is logged, it starts the logon screen under request code 99. A refused logon shuts the HTTP
 * connection manager and kills the process.
 */
package com.zaltavio.android.uis;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zaltavio.android.agents.AgentSecurityException;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.HttpAgentHelper;
import com.zaltavio.android.utils.NetUtils;

import java.io.IOException;

public abstract class SecurityInterceptTabActivity extends BaseTabActivity implements Handler.Callback{

	public static final int ERR_AGENT_AUTH = 1;

	public static final int ERR_NETWORK = 2;

	public static final int AGENT_LOGGED = 3;

	protected Handler sHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before doValidateLogged, whose worker thread sends its result through it.
		sHandler = new Handler(this);
		doValidateLogged();
	}

	private void doDeamonKeepLive(){
		final Message agentLogonMsg = sHandler.obtainMessage();
		if(NetUtils.isNetworkAlive(this)){
			try {
				ContextLogonManager.get(this).keepAliveLogged();
				agentLogonMsg.what = AGENT_LOGGED;
			} catch (AgentSecurityException e) {
				agentLogonMsg.what = ERR_AGENT_AUTH;
			} catch (IOException e) {
				agentLogonMsg.what = ERR_NETWORK;
			}
		}else{
			agentLogonMsg.what = ERR_NETWORK;
			// With no network the message is sent here and the post below is skipped.
			sHandler.sendMessage(agentLogonMsg);
			return;
		}
		// The posted runnable runs on the main thread and queues the message there, so
		// handleMessage receives it on that thread.
		sHandler.post(new Runnable() {
			public void run() {
				agentLogonMsg.sendToTarget();
			}
		});
	}

	protected void doValidateLogged(){
		Class<?> logonActivityClazz = resolveLogonActivityClass();
		if(logonActivityClazz != null){ 
			// Runs on every creation, whether or not a user is already logged.
			ContextLogonManager.get(this).restoreRememberedLoggedSession();
			// 如果已记录登陆状态
			if (ContextLogonManager.get(this).isUserLogged()) {
				onLocalSessionLogged();

				if (NetUtils.isNetworkAlive(this)) {
					new Thread(new Runnable() {

						public void run() {
							doDeamonKeepLive();
						}
					}).start();
				}
			} else {
				Intent logonIntent = new Intent(SecurityInterceptTabActivity.this,logonActivityClazz);
				startActivityForResult(logonIntent, 99);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case 99:
			if (resultCode != RESULT_OK) {
				// Any result other than RESULT_OK ends the app: connections are shut down first,
				// then the process is killed.
				HttpAgentHelper.get(this).getHttpClient().getConnectionManager().shutdown();
				android.os.Process.killProcess(android.os.Process.myPid());
			}else{
				// Here onSuccessAgentLogged runs before onFirstSuccessAgentLogged.
				onSuccessAgentLogged();
				onFirstSuccessAgentLogged();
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
				Class<?> logonActivityClazz = resolveLogonActivityClass();
				Intent logonIntent = new Intent(SecurityInterceptTabActivity.this,logonActivityClazz);
				// A rejected session sends the user back to logon under code 99, so
				// onActivityResult handles the answer.
				startActivityForResult(logonIntent, 99);
				break;
			case ERR_NETWORK: // 联网失败时则留在当前用户
				result = true;
				break;
			case AGENT_LOGGED: // 代理用户认证成功
				result = true;
				onSuccessAgentLogged();
				break;
		}
		return result;
	}

}
