/*
 * Turns the connect and disconnect broadcasts into calls on one IMEventListener.
 */
package com.zaltavio.hebeizy.chat.smack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaltavio.hebeizy.chat.util.IMConstants;

/**
 * 接收 IMConnection 发出的连线/断线广播，转给界面的 IMEventListener
 */
public class IMEventReceiver extends BroadcastReceiver {

	private final IMEventListener mListener;

	public IMEventReceiver(IMEventListener listener) {
		mListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A receiver built with a null listener does nothing, so it can be registered safely
		// before a listener exists.
		if (mListener == null || intent == null) {
			return;
		}
		// Only these two actions are handled, and any other action is ignored.
		if (IMConstants.IM_ACTION_ONCONNECT.equals(intent.getAction())) {
			mListener.onIMConnect();
		} else if (IMConstants.IM_ACTION_DISCONNECT.equals(intent.getAction())) {
			mListener.onIMDisconnect();
		}
	}
}
