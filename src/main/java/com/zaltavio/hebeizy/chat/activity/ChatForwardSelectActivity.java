/*
 * Lists the user's recent conversations as targets for forwarding one message, and also lets the
 * user jump to a contact picker or a group list. onCreate reads the message's content, type, index
 * and id from intent extras and passes them on unchanged whichever path the user takes.
 * ForwardListAdapter loads the stored conversations once and drops those whose opposite uid
 * contains "FRIENDS" as well as app chats. Tapping a row resolves a display name for the target
 * and shows a confirmation dialog with a shortened preview; confirming reuses the incoming intent
 * to open ChatActivity for that target. Every navigation path calls finish() before starting the
 * next screen, so this screen never stays on the back stack.
 */
package com.zaltavio.hebeizy.chat.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltavio.android.myentity.PublicNumber;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.DBBean.ClubTable;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.messagebody.NormalFileMessageBody;
import com.zaltavio.hebeizy.chat.smack.ChatClub;
import com.zaltavio.hebeizy.chat.smack.ChatContact;
import com.zaltavio.hebeizy.chat.smack.ChatConversation;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;
import com.zaltavio.hebeizy.chat.util.ChatEmHelper;
import com.zaltavio.hebeizy.chat.util.ChatRecXmlParser;
import com.zaltavio.hebeizy.chat.util.IMSessionManager;
import com.zaltavio.hebeizy.contact.SelectContactActivity;
import com.zaltavio.hebeizy.group.GroupTeamActivity;
import com.zaltavio.hebeizy.main.LitePalManager;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.view.MyCircleImageView;

import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ChatForwardSelectActivity extends MySecurityInterceptActivity {
	/**
	 * oppositeName is written by showDialog and read later by the dialog's send listener, so it
	 * always holds the name of the row tapped last.
	 */
	Button btnGoContact, btnGoGroupList, btnCancel;
	ListView listView;
	String oppositeName;
	/**
	 * Id of the message being forwarded, or -1 when the extra is absent; the two picker buttons
	 * and the send button all pass it on.
	 */
	long msgid;
	ForwardListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forward_select);
		// These extras are captured once as finals so the click listeners can copy them unchanged
		// onto the next screen; index and id default to -1 when missing.
		final String text = getIntent().getStringExtra("forward_msg_content");
		final String type = getIntent().getStringExtra("forward_msg_type");
		final int index = getIntent().getIntExtra("forward_msg_index", -1);
		msgid = getIntent().getLongExtra("forward_msg_id", -1);
		btnGoContact = (Button) findViewById(R.id.btn_forword_goto_contact);
		btnGoGroupList = (Button) findViewById(R.id.btn_forword_goto_group);
		btnCancel = (Button) findViewById(R.id.bnt_back);
		listView = (ListView) findViewById(R.id.listview_forword_recent);
		adapter = new ForwardListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		btnGoContact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish() only schedules teardown, so the next activity can still be started
				// after it, and Back from that screen will not return here.
				finish();
				Intent intent = new Intent(ChatForwardSelectActivity.this, SelectContactActivity.class);
				// The marker value differs by target: "1" for the contact picker and "yes" for the
				// group list.
				intent.putExtra("forward", "1");
				intent.putExtra("forward_msg_content", text);
				intent.putExtra("forward_msg_type", type);
				intent.putExtra("forward_msg_index", index);
				intent.putExtra("forward_msg_id", msgid);
				startActivity(intent);
				
			}
		});
		btnGoGroupList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				Intent intent = new Intent(ChatForwardSelectActivity.this, GroupTeamActivity.class);
				intent.putExtra("forward", "yes");
				intent.putExtra("forward_msg_content", text);
				intent.putExtra("forward_msg_type", type);
				intent.putExtra("forward_msg_index", index);
				intent.putExtra("forward_msg_id", msgid);
				startActivity(intent);
				
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions index straight into the adapter's filtered list, so the tapped row's
				// opposite contact is the forward target.
				ChatContact destination = adapter.getItem(position).getOpposite();
				showDialog(destination, text, type);
			}
		});
	}
	@Override
	protected void onDestroy() {
		System.out.println("onDestory---ChatForward");
		super.onDestroy();
	}
	/**
	 * Chooses the dialog title by chat type. For a one-to-one chat it uses the employee's REALNAME
	 * when an employee row exists, otherwise oppositeName. For a group chat it uses the first
	 * matching club's name. toname stays null when neither branch finds a name.
	 */
	private void showDialog(ChatContact destination, String text, final String type) {
		final String oppositeId = destination.getUid();
		// oppositeName starts as the username and is replaced only by a non-empty real name; this
		// is the name the send button hands to ChatActivity.
		oppositeName = destination.getUsername();
		B_EMPLOYEE employee = LitePalManager.getInstance().queryUserWithUsername(oppositeId);
		if (employee != null && !TextUtils.isEmpty(employee.REALNAME)) {
			oppositeName = employee.REALNAME;
		}
		
		String toname = null;
		final int chatType = destination.getChatType();
		if (ChatMessage.ChatType.Chat.getDes() == chatType) {
			toname = employee != null ? employee.REALNAME : oppositeName;
		} else if (ChatMessage.ChatType.GroupChat.getDes() == chatType) {
			// Only one club row is fetched; an empty result leaves toname unset.
			List<ClubTable> clubTables = DataSupport.where("clubid = ?", oppositeId).limit(1)
					.find(ClubTable.class);
			if (clubTables.size() != 0) {
				toname = clubTables.get(0).clubname;
			}
		}
		// For file messages, text is an XML fragment. It is wrapped in a body element with an XML
		// declaration so the parser gets a whole document. If a file name is parsed, e.g.
		// report.pdf, the preview becomes the file label, a space and report.pdf. Otherwise the
		// label is prefixed to the raw fragment.
		if (ChatMessage.ContentType.FILE.equals(type)) {
			String xmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><body>"+ text +"</body>";
			NormalFileMessageBody fileMessageBody = ChatRecXmlParser.parseFileMessage(xmlString);
			if (fileMessageBody != null && StringUtils.hasText(fileMessageBody.getName())) {
				text =  "[文件] "+fileMessageBody.getName();
			} else {
				text = "[文件]" + text;
			}
		} else if (ChatMessage.ContentType.IMG.equals(type)) {
			text = "[图片]";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("发送到 " + toname);
		builder.setMessage(ChatEmHelper.convertNormalStringToSpannableString(this, text, true));
		builder.setPositiveButton("发送",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Reports success to the caller before closing, and only then launches the
						// chat.
						setResult(RESULT_OK);
						finish();
						
						
						// The incoming intent already carries the forward_msg_* extras.
						// Retargeting it at ChatActivity therefore forwards those extras together
						// with the chosen uid, name and chat type; msgid is written again with the
						// same value.
						Intent intent = getIntent();
						intent.setClass(ChatForwardSelectActivity.this, ChatActivity.class);
						intent.putExtra("oppositeUid", oppositeId);
						intent.putExtra("oppositeName", oppositeName);
						intent.putExtra("chatType", chatType);
						intent.putExtra("forward_msg_id", msgid);
						startActivity(intent);
					}
				});
		builder.setNegativeButton("取消",null);
		builder.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK arriving under request code 16 is passed up as this screen's own RESULT_OK,
		// and the screen closes.
		if (requestCode == 16) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Adapter over the stored conversations, filtered in the constructor; the list is not reloaded
	 * while the screen is open.
	 */
	private class ForwardListAdapter extends BaseAdapter{
		private List<ChatConversation> conlist;
		private ChatDBHelper dbHelper;
		private Context context;
		private LayoutInflater inflater;
		public ForwardListAdapter(Context context)
		{
			dbHelper = ChatDBHelper.getInstant(context);
			this.context = context;
			conlist = dbHelper.getAllConversations();
			// Iterator.remove lets entries be dropped during the walk without a
			// ConcurrentModificationException. A conversation is removed when its opposite uid
			// contains "FRIENDS" or its chat type is AppChat.
			Iterator<ChatConversation> iterator = conlist.iterator();
			while (iterator.hasNext()) {
				ChatConversation conversation = iterator
						.next();
				if (conversation != null
						&& conversation.getOpposite().getUid()
						.contains("FRIENDS")) {
					iterator.remove();
					continue;
				} else if (conversation != null
						&& conversation.getOpposite().getChatType() == ChatMessage.ChatType.AppChat
						.getDes()) {
					iterator.remove();
				}
			}
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return conlist.size();
		}

		@Override
		public ChatConversation getItem(int i) {
			// Returns null for an empty list; otherwise indexes the list directly at the position
			// ListView supplies.
			return conlist != null && conlist.size() != 0 ? conlist.get(i)
					: null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			ChatConversation conver = conlist.get(index);
			ChatContact contact = conver.getOpposite();
			// This employee lookup runs on every bind. Its result sets the row name and, for
			// one-to-one chats, the sex used to pick the avatar fallback.
			B_EMPLOYEE employee = LitePalManager.getInstance().queryUserWithUsername(contact.getUid());
			ViewHolder holder;
			// View recycling: a row is inflated and its holder stored as the tag only when no
			// recycled view is offered; otherwise the cached holder is reused.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_forward_list, parent,
						false);
				holder = buliderHolder(convertView);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			

			if (contact != null) {
				contact.getUsername();
				String uid = contact.getUid();
				
				// The logged-in IM account's own conversation is shown as a desktop entry. The
				// icon set further down likewise overrides whatever the chat-type branches chose.
				if (uid.equals(IMSessionManager.getIMUid(context))) {
					holder.nameView.setText("桌面端");
				}else {
					holder.nameView.setText(employee != null ? employee.REALNAME : contact.getUsername());
				}
					
				// Group rows use the default club avatar when a ChatClub is stored locally.
				// Otherwise they pick an icon by the club's clubtype from LitePal.
				int chatType = contact.getChatType();
				if (contact.getChatType() == ChatMessage.ChatType.GroupChat
						.getDes()) {
					ChatClub chatClub = dbHelper.getClubByID(uid);
					if (chatClub != null) {
						handleAvatar(
								 "",
								"", holder, chatType);
					} else {
						// Any exception from the club lookup or from reading its clubtype falls
						// back to the plain group icon and is logged.
						try {
							if ("0002" .equals(LitePalManager.getInstance().queryClubWithClubid(contact.getUid()).clubtype)) {
								holder.icon_avatar
										.setImageResource(R.drawable.taolunzutubiao_icon);
							} else {
								holder.icon_avatar
										.setImageResource(R.drawable.qun_icon);
							}					
						} catch (Exception e) {
							holder.icon_avatar
							.setImageResource(R.drawable.qun_icon);
							MyLogUtils.showLog("ChatForwardSelectActivity", "匹配群组讨论组头像异常  " + e.toString());
						}
					}
					// A stored club name replaces the name set above, so group rows show the club
					// name when one exists.
					List<ClubTable> clubTable = DataSupport.where("clubid = ?", contact.getUid()).limit(1).find(ClubTable.class);
					if (clubTable.size() != 0) {
						holder.nameView.setText(clubTable.get(0).clubname);
					}
				} else if (chatType == ChatMessage.ChatType.Chat.getDes()) {
					// This repeats the employee lookup for the same uid, so when users is non-null
					// employee is too and can supply SEX.
					B_EMPLOYEE users = LitePalManager.getInstance().queryUserWithUsername(uid);
					if (users != null) {
						handleAvatar(
								 employee.SEX,
								users.PICTUREPATH, holder, chatType);
					} else {
						holder.icon_avatar
								.setImageResource(R.drawable.login_default_avatar);
					}
				} else {
					PublicNumber chatApp = dbHelper.getAppByUid(uid);
					if (chatApp != null) {
						handleAvatar(
								chatApp.logo,
								 "", holder, chatType);
					} else {
						holder.icon_avatar
								.setImageResource(R.drawable.login_default_avatar);
					}
				}
				if (uid.equals(IMSessionManager.getIMUid(context))) {
					holder.icon_avatar.setImageResource(R.drawable.image_devicecomputer_blue);
				}

			}
			return convertView;
		}
		/**
		 * For group chats it always sets the default club avatar and ignores both strings. For
		 * one-to-one chats Glide loads headurl; if the load fails it shows the female default when
		 * sex is "2" and the generic default otherwise.
		 */
		private void handleAvatar(String sex, String headurl,
				ViewHolder holder, int chatType) {
			if (chatType == ChatMessage.ChatType.GroupChat.getDes()) {
				holder.icon_avatar
						.setImageResource(R.drawable.login_defalt_club_avatar);
			} else if (ChatMessage.ChatType.Chat.getDes() == chatType) {
				if ("2".equals(sex)) {
					Glide.with(ChatForwardSelectActivity.this).load(headurl).error(R.drawable.nvsheng_icon96)
							.into(holder.icon_avatar);
				} else {
					Glide.with(ChatForwardSelectActivity.this).load(headurl).error(R.drawable.login_default_avatar)
							.into(holder.icon_avatar);
				}
			}
		}
		/**
		 * Finds the two row views once per inflated row, so getView does not repeat findViewById
		 * on recycled rows.
		 */
		private ViewHolder buliderHolder(View convertView) {
			ViewHolder holder = new ViewHolder();
			holder.icon_avatar = (MyCircleImageView) convertView
					.findViewById(R.id.iv_item_forward_head);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_item_forward_name);
			return holder;
		}
		private class ViewHolder {
			MyCircleImageView icon_avatar;
			TextView nameView;

		}
		
	}
	
}
