/*
 * A themed, cancelable dialog with a title or a fallback image, an optional HTML body, an optional
 * text field and up to two buttons. The long constructors only store the texts; views are looked
 * up and filled in onCreate through iniViews, so the setup takes effect when the dialog is first
 * shown. Both buttons report to one MessageDialogListener, which tells them apart by the clicked
 * view.
 */
package com.zaltavio.hebeizy.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;

public class MessageDialog extends Dialog implements android.view.View.OnClickListener {
	private ImageView mImageZw;
	private TextView mTvTitle;
	private TextView mTvContent;
	/**
	 * Static, so every dialog's onCreate overwrites it, and outside code reading it sees the most
	 * recently created dialog's field.
	 */
	public static EditText mEtContent;
	private Button mBtnLeft;
	/**
	 * Static like mEtContent, holding the right button of the most recently created dialog.
	 */
	public static Button mBtnRight;
	private boolean isShowEt;
	private String title;
	private String content;
	private String etHint;
	private String leftButtonName;
	private String rightButtonName;
	/**
	 * Defaults to true, so the constructor that omits it leaves the left button visible unless its
	 * name is null.
	 */
	private Boolean show = true;
	public MessageDialogListener mListener;

	public MessageDialog(Context context, int theme) {
		super(context, theme);
	}

	public MessageDialog(Context context) {
		super(context);
	}

	public MessageDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public MessageDialog(Context context, String title, String content,
			boolean isShowEt, String etHint, String leftButtonName,
			String rightButtonName,Boolean show, MessageDialogListener mListener) {
		super(context, R.style.dialog);
		this.title = title;
		this.content = content;
		this.etHint = etHint;
		this.isShowEt = isShowEt;
		this.leftButtonName = leftButtonName;
		this.rightButtonName = rightButtonName;
		this.mListener = mListener;
		this.show = show;
	}
	
	public MessageDialog(Context context, String title, String content,
			boolean isShowEt, String etHint, String leftButtonName,
			String rightButtonName, MessageDialogListener mListener) {
		super(context, R.style.dialog);
		this.title = title;
		this.content = content;
		this.etHint = etHint;
		this.isShowEt = isShowEt;
		this.leftButtonName = leftButtonName;
		this.rightButtonName = rightButtonName;
		this.mListener = mListener;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_dialog);
		setCancelable(true);
		iniViews();
	}

	private void iniViews() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mImageZw = (ImageView) findViewById(R.id.image_zhiwen);
		mTvContent = (TextView) findViewById(R.id.tv_content);
		mEtContent = (EditText) findViewById(R.id.et_content);
		mEtContent.setHint(etHint == null ? "" : etHint);
		mBtnLeft = (Button) findViewById(R.id.btn_left);
		mBtnRight = (Button) findViewById(R.id.btn_right);
		mBtnLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		// Visibility is decided in two steps: show=false hides the left button, then a null
		// leftButtonName hides it as well. An empty name keeps it visible with the layout's own
		// text.
		if(show){
			mBtnLeft.setVisibility(View.VISIBLE);
		}else{
			mBtnLeft.setVisibility(View.GONE);
		}
		// A null or empty title swaps the title text for the image.
		if (title == null || title.length() == 0) {
			mImageZw.setVisibility(View.VISIBLE);
			mTvTitle.setVisibility(View.GONE);
		} else {
			mTvTitle.setText(title);
			mImageZw.setVisibility(View.GONE);
		}
		if (content != null && content.length() != 0) {
			// Content is parsed as HTML, so markup such as <b> is rendered. Empty content leaves
			// the view as the layout defines it.
			mTvContent.setText(Html.fromHtml(content));
			mTvContent.setVisibility(View.VISIBLE);
		}
		if (isShowEt) {
			mEtContent.setVisibility(View.VISIBLE);
		}
		if (leftButtonName != null && leftButtonName.length() != 0) {
			mBtnLeft.setText(leftButtonName);
		}else if(leftButtonName == null){
			mBtnLeft.setVisibility(View.GONE);
		}
		if (rightButtonName != null && rightButtonName.length() != 0) {
			mBtnRight.setText(rightButtonName);
		} 
	}
	
	/**
	 * Skips show() while the given activity is finishing.
	 */
	public void showDialog(Activity context) {
		if (!context.isFinishing()) {
			show();
		}
	}

	/**
	 * Forwards clicks from both buttons. mListener must be non-null, because it is not checked
	 * here.
	 */
	@Override
	public void onClick(View v) {
		mListener.onClick(v);
	}
}
