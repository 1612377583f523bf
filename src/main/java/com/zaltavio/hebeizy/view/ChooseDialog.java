/*
 * Action dialog for one contact: it shows the name and several action views, including a friend
 * add-or-remove toggle, and forwards every tap to the MessageDialogListener given at construction.
 * The views are looked up and labelled in onCreate, so name and friend state must be set before
 * the dialog is first shown.
 */
package com.zaltavio.hebeizy.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;

public class ChooseDialog extends Dialog implements android.view.View.OnClickListener{

	private String name;
	/**
	 * Decides the toggle's label; listeners read it through isFriend() to know which action was
	 * offered.
	 */
	private boolean isFriend;
	private TextView mTvName;
	private TextView mTvSendMessage;
	private TextView mTvCall;
	private TextView mTvSendChatMessage;
	private TextView mTvLookDetail;
	private TextView mTvAddordelete;
	public MessageDialogListener mListener;
	public boolean isFriend() {
		return isFriend;
	}
	

	/**
	 * The only constructor that sets name, friend flag and listener; the others leave them at
	 * defaults.
	 */
	public ChooseDialog(Context context, String name, boolean isFriend, MessageDialogListener listener) {
		super(context, R.style.dialog);
		this.name=name;
		this.isFriend=isFriend;
		this.mListener=listener;
	}

	
	public ChooseDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ChooseDialog(Context context, int theme) {
		super(context, theme);
	}

	public ChooseDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_dialog);
		iniViews();
	}

	private void iniViews() {
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvAddordelete = (TextView) findViewById(R.id.tv_addordelete);
		mTvSendMessage = (TextView) findViewById(R.id.tv_sendmessage);
		mTvCall = (TextView) findViewById(R.id.tv_call);
		mTvSendChatMessage = (TextView) findViewById(R.id.tv_send_chatmessage);
		mTvLookDetail = (TextView) findViewById(R.id.tv_lookdetail);
		mTvAddordelete.setOnClickListener(this);
		mTvSendMessage.setOnClickListener(this);
		mTvCall.setOnClickListener(this);
		mTvSendChatMessage.setOnClickListener(this);
		mTvLookDetail.setOnClickListener(this);
		// A null or empty name leaves the layout's default text in place.
		if(name!=null&&name.length()!=0){
			mTvName.setText(name);
		}
		// Only the label changes here; the listener must check isFriend() to act on the toggle.
		if(isFriend){
			mTvAddordelete.setText("删除好友");
		}else{
			mTvAddordelete.setText("添加好友");
		}
	}

	/**
	 * Skips showing when the given activity is finishing, since it can no longer host a dialog
	 * window.
	 */
	public void showDialog(Activity activity) {
		if (!activity.isFinishing()) {
			this.show();
		}
	}

	@Override
	public void onClick(View v) {
		// The listener tells the actions apart by the view's id.
		mListener.onClick(v);
	}
}
