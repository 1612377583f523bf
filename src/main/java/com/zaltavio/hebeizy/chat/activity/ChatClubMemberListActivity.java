/*
 * Shows the members of a group chat, whose usernames arrive as a string list inside a bundle
 * extra. Each row shows the employee's real name from the local database, and tapping a row opens
 * that member's contact detail. The display names are built in the same order as the usernames, so
 * a list position also picks the matching username when a row is clicked.
 */
package com.zaltavio.hebeizy.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.ContactDetail;
import com.zaltavio.hebeizy.main.LitePalManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员列表：ClubDetailFragment 传来成员的用户名，显示姓名，点击打开成员详情
 */
public class ChatClubMemberListActivity extends MySecurityInterceptActivity {

	/**
	 * Callers put a Bundle on the intent under this key, with the list of usernames under
	 * KEY_MEMBERS inside that bundle.
	 */
	public static final String KEY_BUNDLE = "ChatClubMemberListActivity_key";
	public static final String KEY_MEMBERS = "clubMemberList";

	/**
	 * Starts empty, so a missing bundle or list still gives the title "群成员(0)" and an empty list
	 * rather than a null reference.
	 */
	private ArrayList<String> members = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_club_member_list);
		Bundle bundle = getIntent().getBundleExtra(KEY_BUNDLE);
		if (bundle != null && bundle.getStringArrayList(KEY_MEMBERS) != null) {
			members = bundle.getStringArrayList(KEY_MEMBERS);
		}
		((TextView) findViewById(R.id.club_member_list_title)).setText("群成员(" + members.size() + ")");
		findViewById(R.id.club_member_list_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<String> names = new ArrayList<String>();
		// Does one database lookup per member; when no employee row matches, or the row has no
		// real name, the raw username is shown instead.
		for (String username : members) {
			B_EMPLOYEE employee = LitePalManager.getInstance().queryUserWithUsername(username);
			names.add(employee != null && employee.REALNAME != null ? employee.REALNAME : username);
		}
		ListView listView = (ListView) findViewById(R.id.club_member_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position can index members directly because names was filled in the same order,
				// with one entry per member.
				ContactDetail.start(ChatClubMemberListActivity.this, members.get(position));
			}
		});
	}
}
