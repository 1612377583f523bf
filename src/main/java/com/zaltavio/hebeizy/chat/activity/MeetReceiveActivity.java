/*
 * Prompt shown for a video meeting invitation. It names the inviter from the chat database and, on
 * accept, joins the meeting id taken from the intent before closing; refuse only closes.
 */
package com.zaltavio.hebeizy.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;
import com.zaltavio.hebeizy.chat.util.IMSessionManager;
import com.zaltavio.hebeizy.work.MyWeiyiManager;

/**
 * 收到视频会议邀请（MEETING 消息）时弹出：接受则加入会议，拒绝则关闭
 */
public class MeetReceiveActivity extends Activity implements View.OnClickListener {

	private String meetingId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meet_receive);
		// Both extras may be absent; a missing inviter uid gives an empty name, so the text then
		// begins with a space.
		String oppositeUid = getIntent().getStringExtra("oppositeUid");
		meetingId = getIntent().getStringExtra("meetingid");
		String name = oppositeUid == null ? "" : ChatDBHelper.getInstant(this).getNameFromUid(oppositeUid);
		((TextView) findViewById(R.id.meet_receive_text)).setText(name + " 邀请您加入视频通话");
		findViewById(R.id.meet_receive_accept).setOnClickListener(this);
		findViewById(R.id.meet_receive_refuse).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Accepting without a meeting id only closes the prompt, and both buttons end in finish,
		// so the prompt never stays open after a choice.
		if (v.getId() == R.id.meet_receive_accept && meetingId != null) {
			MyWeiyiManager.getInstance().joinMeeting(this, meetingId, IMSessionManager.getUserName(this), this,
					ChatActivity.class);
		}
		finish();
	}
}
