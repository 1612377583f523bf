/*
 * Activity shown as a popup menu for a chat message or a contact. onCreate picks a layout from the
 * type extra and shows the resend row only for failed messages. Each action handler sets a numeric
 * result code, returns the launching intent so the caller keeps its extras, and finishes. A touch
 * outside the actions finishes with no result set.
 */
package com.zaltavio.hebeizy.chat.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.contact.ContactAndChatGroup;

public class ContextMenu extends Activity {
	private boolean showResendView = false;
	private TextView resendView;
	private String type;
	private View mLineResendView;
	private TextView selectTv;
	private boolean isFriend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		type = getIntent().getStringExtra("type");

		// Text and mixed messages get the text menu, images and files the newer image menu, and
		// any other type the older image layout.
		if (ChatMessage.ContentType.TXT.equals(type)
				|| ChatMessage.ContentType.MIX.equals(type)) {
			setContentView(R.layout.context_menu_for_text);
		} else if (ChatMessage.ContentType.IMG.equals(type)
				|| ChatMessage.ContentType.FILE.equals(type)) {
			setContentView(R.layout.context_menu_for_image_new);
		} else {
			setContentView(R.layout.context_menu_for_image);
		}
		resendView = (TextView) findViewById(R.id.chat_menu_item_resend);
		selectTv = (TextView) findViewById(R.id.select);

		//获取是不是好友   type不一样,dailog不在一样
		if (ContactAndChatGroup.ADDORDELETE.equals(type)) {
			// The same flag later decides which result forward returns.
			isFriend = getIntent().getBooleanExtra("isFriend", false);
			if (isFriend) {
				selectTv.setText("删除好友");
			} else {
				selectTv.setText("添加好友");
			}
		}

		mLineResendView = findViewById(R.id.line_resend);
		showResendView = getIntent().getBooleanExtra("isFail", false);
		if (showResendView) {
			resendView.setVisibility(View.VISIBLE);
			mLineResendView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	public void copy(View view) {
		// Result codes: 20 copy, 21 forward, 22 resend, 23 delete conversation, 24 delete one, 27
		// save to cloud drive; in the friend menu, 3 removes a friend and 2 adds one.
		setResult(20, getIntent());
		finish();
	}

	/**
	 * 删除单条消息
	 * 
	 * @param view
	 */
	public void deleteOne(View view) {
		setResult(24, getIntent());
		finish();
	}

	/**
	 * 删除当前会话的消息
	 * 
	 * @param view
	 */
	public void delete(View view) {

		setResult(23, getIntent());
		finish();

	}

	/**
	 * 转发消息或者添加/删除好友
	 * 
	 * @param view
	 */
	public void forward(View view) {
		//当type为ADDORDELETE时,为添加或删除好友
		if (ContactAndChatGroup.ADDORDELETE.equals(type)) {
			//当前是好友,点击方法:删除好友
			if (isFriend) {
				setResult(3, getIntent());
				finish();
			} else {
				//当前不是好友,点击方法:添加好友
				setResult(2, getIntent());
				finish();
			}
		} else {
			//点击方法:转发聊天文字给好友
			setResult(21, getIntent());
			finish();
		}

	}

	/**
	 * 保存至云盘
	 * 
	 * @param view
	 */
	public void toyunpan(View view) {

		setResult(27, getIntent());
		finish();

	}

	public void resend(View view) {

		setResult(22, getIntent());
		finish();

	}
}
