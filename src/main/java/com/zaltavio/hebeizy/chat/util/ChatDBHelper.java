/*
 * Keeps the chat feature's local SQLite data: conversation rows (T_IM_CONVERSATION), messages
 * (T_IM_MESSAGE), groups (T_IM_GROUP), IM user info (T_IM_USER) and file records (T_IM_FILE), plus
 * employee and app lookups for display names. One statically held instance opens the database once
 * and also holds a QueryContact, a DbDataQueryHelper and a ContentResolver. Writes go either
 * straight to the database handle or through ChatProvider content URIs; the
 * WithOutNotify/isRefresh variants pick the direct path. addANewMsgInConversation keeps a
 * conversation row's preview, unread count and sort value in step with each new message. SORT 99
 * is the unpinned default and pinned rows get smaller values, so ascending SORT lists pinned
 * conversations first.
 */
package com.zaltavio.hebeizy.chat.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.User;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.db.DbDataQueryHelper;
import com.zaltavio.android.myentity.PublicNumber;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.QueryContact;
import com.zaltavio.hebeizy.chat.smack.ChatClub;
import com.zaltavio.hebeizy.chat.smack.ChatContact;
import com.zaltavio.hebeizy.chat.smack.ChatConversation;
import com.zaltavio.hebeizy.chat.smack.ChatFile;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.chat.smack.ChatUserInfo;
import com.zaltavio.hebeizy.chat.smack.Content;
import com.zaltavio.hebeizy.chat.smack.DiskFile;
import com.zaltavio.hebeizy.contact.Employee;
import com.zaltavio.hebeizy.main.LitePalManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Every direct query and write below uses the single db handle opened in the constructor; the
 * methods that use mContentResolver reach the same table names through ChatProvider's URIs
 * instead.
 */
public class ChatDBHelper {

	/**
	 * Sentinel conversation id: passing it to addANewMsgInConversation makes that method insert a
	 * new conversation row, and findConversationId returns this same -1 when no row matches, so
	 * its result can be passed straight through.
	 */
	public static final int INEXISTCONVERID = -1;

	/**
	 * Filled lazily by getInstant and then reused for the life of the process.
	 */
	public static ChatDBHelper _INSTANT;

	private String EMPLOYEE_SQL_COLUMS = "select e._id , e.cname , e.mobile , e.telephone , e.homephone , e.shortphone , e.tname , e.email , e.officeaddress , e.dpname , e.fname , e.sname , fnum , e.snum , e.favour , e.uid , u.cname UCNAME , u.pname from t_employee e , t_unit u , t_organizational o";

	private Context mContext;
	/**
	 * All direct reads, inserts, updates, deletes and the begin/commit/end transaction calls in
	 * this class go through this one handle.
	 */
	private SQLiteDatabase db;

	private DbDataQueryHelper mDataQueryHelper;
	private ContentResolver mContentResolver;

	/**
	 * Builds the database handle and the two name-lookup helpers: QueryContact for employees (used
	 * by getNameFromUid) and DbDataQueryHelper for third-party apps (used by getAppNameByUid and
	 * getAppByUid).
	 */
	public ChatDBHelper(Context context) {
		mContext = context;
		db = AgentDataDbHelper.get(context).getReadableDatabase();
		mQueryContact = QueryContact.getInstance(AgentDataDbHelper.get(context));
		mDataQueryHelper = new DbDataQueryHelper(AgentDataDbHelper.get(context).getReadableDatabase());
		mContentResolver = context.getContentResolver();

	}

	/**
	 * The context from the first call is the one kept; later calls return the existing instance
	 * and ignore the context they pass.
	 */
	public static ChatDBHelper getInstant(Context context) {
		if (_INSTANT == null) {
			_INSTANT = new ChatDBHelper(context);
		}
		return _INSTANT;
	}

	/**
	 * Batch writes on the direct db path follow the order beginSaveDatas, the writes,
	 * commitSaveDatas, then endSaveDatas; if endSaveDatas runs without commitSaveDatas first,
	 * SQLiteDatabase rolls every change in the transaction back.
	 */
	public void beginSaveDatas() {
		db.beginTransaction();
	}

	public void endSaveDatas() {
		db.endTransaction();
	}

	/**
	 * Only marks the open transaction as successful; the changes become permanent when
	 * endSaveDatas ends it, so this must be called between beginSaveDatas and endSaveDatas.
	 */
	public void commitSaveDatas() {
		db.setTransactionSuccessful();
	}

	private User getLoggedUser(Context context) {
		return ContextLogonManager.get(context).getLoggedUser();
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	private QueryContact mQueryContact;

	/**
	 * Looks the uid up as an employee regardless of enabled state and returns the name; when the
	 * uid is blank or the name is null the uid itself is returned, e.g. a uid "u100" with no
	 * stored name yields "u100".
	 */
	public String getNameFromUid(String uid) {
		String name = null;
		if (StringUtils.hasText(uid)) {
			Employee employee = mQueryContact.getEmployeeByUidNoCareEnable(uid);
			name = employee.getName();
		}

		if (name == null) {
			name = uid;
		}

		return name;
	}

	/**
	 * Resolves a third-party app key to its display name, falling back to the key itself when no
	 * app matches.
	 */
	public String getAppNameByUid(String uid) {
		PublicNumber agent = mDataQueryHelper.getThirdAppByKey(uid);
		return agent != null ? agent.appName : uid;
	}

	public PublicNumber getAppByUid(String uid) {
		PublicNumber agent = mDataQueryHelper.getThirdAppByKey(uid);
		return agent;
	}

	/**
	 * 会话表操作
	 * 
	 */
	public long insertConversation(String chatterId, int isGroup) {
		// Writes only CHATTERID, ISGROUP and ENABLED=1, leaving the other columns to the table's
		// defaults; the new row id is taken from the last path segment of the URI the provider
		// returns.
		ContentValues values = new ContentValues();
		values.put("CHATTERID", chatterId);
		values.put("ISGROUP", isGroup);
		values.put("ENABLED", 1);
		Uri uri = mContentResolver.insert(ChatProvider.CONTENT_CONV_URI, values);
		long id = ContentUris.parseId(uri);
		return id;
	}

	/**
	 * Same columns as the resolver-based overload below, but inserted straight into the table;
	 * SQLiteDatabase.insert returns -1 if the row could not be written. The unread count is stored
	 * as text and read back with getInt elsewhere.
	 */
	public long insertConversationWithOutNotify(String chatterId, int isGroup, int unreadCount, String newestMsgContent,
			String newestSenderId, String newestMsgTime, String maxMsgId, int sortV, String contentType) {
		ContentValues values = new ContentValues();
		values.put("CHATTERID", chatterId);
		values.put("ISGROUP", isGroup);
		values.put("UNREADCOUNT", String.valueOf(unreadCount));
		values.put("NEWMSGCONTENT", newestMsgContent);
		values.put("CONTENTTYPE", contentType);
		values.put("NEWSENDERID", newestSenderId);
		values.put("NEWSENDDATE", newestMsgTime);
		values.put("MAXID", maxMsgId);
		values.put("ENABLED", 1);
		values.put("SORT", sortV);
		long id = db.insert("T_IM_CONVERSATION", null, values);
		return id;
	}

	/**
	 * Resolver-based insert used by addANewMsgInConversation for both normal and friend-request
	 * conversations; returns the row id parsed from the returned URI.
	 */
	public long insertConversation(String chatterId, int isGroup, int unreadCount, String newestMsgContent,
			String newestSenderId, String newestMsgTime, String maxMsgId, int sortV, String contentType) {
		ContentValues values = new ContentValues();
		values.put("CHATTERID", chatterId);
		values.put("ISGROUP", isGroup);
		values.put("UNREADCOUNT", String.valueOf(unreadCount));
		values.put("NEWMSGCONTENT", newestMsgContent);
		values.put("CONTENTTYPE", contentType);
		values.put("NEWSENDERID", newestSenderId);
		values.put("NEWSENDDATE", newestMsgTime);
		values.put("MAXID", maxMsgId);
		values.put("ENABLED", 1);
		values.put("SORT", sortV);
		Uri uri = mContentResolver.insert(ChatProvider.CONTENT_CONV_URI, values);
		long id = ContentUris.parseId(uri);
		return id;
	}

	/**
	 * Updates every row whose CHATTERID matches. ENABLED is forced to 1, so an update also makes a
	 * conversation that setConversationEnabled had hidden show up again in getAllConversations.
	 */
	public void updateConversationWithOutNotify(String chatterId, int unreadCount, String newestMsgContent,
			String newestSenderId, String newestMsgTime, String maxMsgId, boolean setreceive, int sortV,
			String contentType) {
		ContentValues values = new ContentValues();
		values.put("UNREADCOUNT", String.valueOf(unreadCount));
		values.put("NEWMSGCONTENT", newestMsgContent);
		values.put("CONTENTTYPE", contentType);
		values.put("NEWSENDERID", newestSenderId);
		values.put("NEWSENDDATE", newestMsgTime);
		values.put("MAXID", maxMsgId);
		values.put("ENABLED", 1);
		values.put("SORT", sortV);
		db.update("T_IM_CONVERSATION", values, "CHATTERID" + "=?",
				new String[] { chatterId });
	}

	/**
	 * Returns true when there is no row for the chatter, when the stored MAXID differs from
	 * maxMsgId, or when reading fails (for example a null MAXID makes equals throw, which the
	 * catch turns into true); false only when the stored MAXID equals maxMsgId.
	 */
	private boolean isConversationChanged(String chatterId, String maxMsgId) {
		Cursor cursor = db.query("T_IM_CONVERSATION", new String[] { "MAXID" }, "CHATTERID"
				+ "=?", new String[] { chatterId }, null, null, null);
		boolean result = true;
		try {

			if (cursor.moveToNext()) {
				String id = cursor.getString(0);
				result = !id.equals(maxMsgId);
			}

		} catch (Exception e) {
			result = true;
		} finally {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Resolver-based counterpart of updateConversationWithOutNotify with the same columns; like
	 * it, sets ENABLED back to 1 on every matching row.
	 */
	public void updateConversation(String chatterId, int unreadCount, String newestMsgContent, String newestSenderId,
			String newestMsgTime, String maxMsgId, boolean setreceive, int sortV, String contentType) {
		ContentValues values = new ContentValues();
		values.put("UNREADCOUNT", String.valueOf(unreadCount));
		values.put("NEWMSGCONTENT", newestMsgContent);
		values.put("CONTENTTYPE", contentType);
		values.put("NEWSENDERID", newestSenderId);
		values.put("NEWSENDDATE", newestMsgTime);
		values.put("MAXID", maxMsgId);
		values.put("ENABLED", 1);
		values.put("SORT", sortV);
		mContentResolver.update(ChatProvider.CONTENT_CONV_URI, values, "CHATTERID" + "=?",
				new String[] { chatterId });
	}

	/**
	 * Copies the conversation's preview fields onto the row directly through db. SORT and ISSTICK
	 * are not written, so a pinned conversation keeps its position after this update.
	 */
	public void updateConversation(String chatterId, ChatConversation con) {
		ContentValues values = new ContentValues();
		values.put("UNREADCOUNT", String.valueOf(con.getUnreadMsgCount()));
		values.put("NEWMSGCONTENT", con.getNewestMsgContent());
		values.put("CONTENTTYPE", con.getContentType());
		values.put("NEWSENDERID", con.getNewestSenderId());
		values.put("NEWSENDDATE", con.getNewestMsgTime());
		values.put("MAXID", con.getMaxMsgId());
		values.put("ENABLED", 1);
		db.update("T_IM_CONVERSATION", values, "CHATTERID" + "=?",
				new String[] { chatterId });
	}

	/**
	 * 置顶会话
	 * 
	 */
	public void changeConversationStick(String chatterId, boolean isStick, String stickTime) {
		// Pinning writes ISSTICK "1", the given time and a sort value below all current ones;
		// unpinning writes ISSTICK "0", an empty STICKTIME and the default 99. Because
		// getAllConversations orders by SORT ascending, the most recently pinned row comes first.
		ContentValues values = new ContentValues();
		values.put("ISSTICK", isStick ? "1" : "0");
		values.put("STICKTIME", isStick ? stickTime : "");
		int sort = isStick ? getSortByFirstStickMessageSort() : 99;
		values.put("SORT", sort);
		mContentResolver.update(ChatProvider.CONTENT_CONV_URI, values, "CHATTERID" + "=?",
				new String[] { chatterId });
	}

	/**
	 * Takes MIN(SORT) over all conversations. If the minimum is 99 (nothing pinned yet) the result
	 * is 9; otherwise it is one less than the minimum. Example: first pin gets 9, the next pin
	 * sees 9 and gets 8, the next 7. The starting value 10 only remains if the cursor yields no
	 * row.
	 */
	private int getSortByFirstStickMessageSort() {
		Cursor cursor = db.query("T_IM_CONVERSATION", new String[] { "MIN(SORT)" }, null, null, null, null, null);
		int sort = 10;
		if (cursor.moveToNext()) {
			int minSort = cursor.getInt(0);
			sort = minSort == 99 ? 9 : minSort - 1;
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return sort;
	}

	/**
	 * Returns the row's current SORT, or 99 when no row matches; addANewMsgInConversation passes
	 * this back on update so a pinned conversation stays pinned when a new message arrives.
	 */
	private int getMessageSort(String chartId) {
		int sort = 99;
		Cursor cursor = db.query("T_IM_CONVERSATION", new String[] { "SORT" }, "CHATTERID"
				+ " = ? ", new String[] { chartId }, null, null, null);
		if (cursor.moveToNext()) {
			sort = cursor.getInt(0);
		}

		if (!cursor.isClosed()) {
			cursor.close();
		}

		return sort;
	}

	/**
	 * Returns the stored CONTENTTYPE, or "" when no row matches; addANewMsgInConversation uses an
	 * empty result to decide that the friend-request conversation row does not exist yet.
	 */
	private String getMessageContentType(String chartId) {
		String contenttype = "";
		Cursor cursor = db.query("T_IM_CONVERSATION", new String[] { "CONTENTTYPE" }, "CHATTERID"
				+ " = ? ", new String[] { chartId }, null, null, null);
		if (cursor.moveToNext()) {
			contenttype = cursor.getString(0);
		}

		if (!cursor.isClosed()) {
			cursor.close();
		}
		return contenttype;
	}

	/**
	 * 将新消息写入会话（不存在时新建）
	 */
	public long addANewMsgInConversation(long convid, String chatterId, ChatMessage message) {
		// Starts from the stored unread count (0 when no row) and adds one only for messages not
		// sent by this user, so a sent message keeps the count as it was; e.g. stored 3 plus one
		// received message gives 4.
		int unreadCount = getConversationUnreadCountById(chatterId);
		if (message.getDirect() != ChatMessage.Direct.SEND.getDes()) {
			unreadCount = unreadCount + 1;
		}

		String newestContent = message.getContent();

		// For file, voice and image messages the raw body is replaced by a bracketed label, which
		// is then wrapped as a JSON array holding one Content whose title is that label; other
		// types, including plain text, keep message.getContent() unchanged.
		if (ChatMessage.ContentType.FILE.equals(message.getContentType())) {
			newestContent = "[文件]";
			Content con = new Content();
			con.title = newestContent;
			ArrayList<Content> conList = new ArrayList<Content>();
			conList.add(con);
			newestContent = JSON.toJSONString(conList);
		} else if (ChatMessage.ContentType.VOICE.equals(message.getContentType())) {
			newestContent = "[语音]";
			Content con = new Content();
			con.title = newestContent;
			ArrayList<Content> conList = new ArrayList<Content>();
			conList.add(con);
			newestContent = JSON.toJSONString(conList);
		} else if (ChatMessage.ContentType.IMG.equals(message.getContentType())) {
			newestContent = "[图片]";
			Content con = new Content();
			con.title = newestContent;
			ArrayList<Content> conList = new ArrayList<Content>();
			conList.add(con);
			newestContent = JSON.toJSONString(conList);
		} else if (ChatMessage.ContentType.LOCATION.equals(message.getContentType())) {
			newestContent = "[位置]";
			if (message.getContents() != null && message.getContents().size() != 0) {
				newestContent += message.getContents().get(0).title;
			}

			Content con = new Content();
			con.title = newestContent;
			ArrayList<Content> conList = new ArrayList<Content>();
			conList.add(con);
			newestContent = JSON.toJSONString(conList);
		}

		// No conversation exists yet: a row is inserted with the unpinned sort 99 and the newly
		// computed preview, and its id replaces the sentinel as the return value.
		if (convid == INEXISTCONVERID) {
			//若好友请求，存的时候新一个
			if ("FRIENDS".equals(message.getContentType())) {
				convid = insertConversation(chatterId + "FRIENDS", message.getChatType(), unreadCount, newestContent,
						message.getParticipant(), message.getMsgTime(), message.getMsgId(), 99, message.getContentType());
			} else {
				convid = insertConversation(chatterId, message.getChatType(), unreadCount, newestContent,
						message.getParticipant(), message.getMsgTime(), message.getMsgId(), 99,
						message.getContentType());
			}

		} else {

			//若好友请求，存的时候新一个
			if ("FRIENDS".equals(message.getContentType())) {
				// Friend requests live under the separate key chatterId + "FRIENDS", so they never
				// merge with the normal conversation for the same chatter. Their unread count is
				// always set to 1 rather than incremented, and sort is reset to 99 whether the row
				// is inserted or updated.
				String ccc = getMessageContentType(chatterId + "FRIENDS");
				if (TextUtils.isEmpty(ccc)) {
					convid = insertConversation(chatterId + "FRIENDS", message.getChatType(), 1,
							newestContent, message.getParticipant(), message.getMsgTime(), message.getMsgId(), 99,
							message.getContentType());
				} else {
					updateConversation(chatterId + "FRIENDS", 1, newestContent,
							message.getParticipant(), message.getMsgTime(), message.getMsgId(), true, 99,
							message.getContentType());
				}

			} else {
				// Ordinary updates keep the row's current SORT via getMessageSort, so only the
				// preview, sender, time, max id and unread count change.
				updateConversation(chatterId, unreadCount, newestContent, message.getParticipant(),
						message.getMsgTime(), message.getMsgId(), true, getMessageSort(chatterId),
						message.getContentType());
			}

		}
		// Returns the id that was passed in unless a row was inserted above, in which case it is
		// the new row's id.
		return convid;
	}

	/**
	 * Sums unread counts only over conversations whose ENABLED is non-zero or null, matching the
	 * visibility rule used by getAllConversations; the counts are stored as text and converted by
	 * getInt.
	 */
	public int countAllUnreadCount() {
		int result = 0;
		String sql = "select UNREADCOUNT from T_IM_CONVERSATION WHERE ENABLED <> 0 or ENABLED is null";
		Cursor cursor = db.rawQuery(sql, null);

		try {
			while (cursor.moveToNext()) {
				Integer unreadCount = cursor.getInt(0);
				if (unreadCount != null) {
					result += unreadCount;
				}
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * Sums unread counts over every conversation except the chatter 'OA'; unlike
	 * countAllUnreadCount it applies no ENABLED filter, so hidden conversations are included.
	 */
	public int countNotOAUnreadCount() {
		int result = 0;
		String sql = "select UNREADCOUNT from T_IM_CONVERSATION WHERE CHATTERID != 'OA'";
		Cursor cursor = db.rawQuery(sql, null);

		try {
			while (cursor.moveToNext()) {
				Integer unreadCount = cursor.getInt(0);
				if (unreadCount != null) {
					result += unreadCount;
				}
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * Returns 0 when the chatter has no row; if several rows match, the last one read is returned.
	 */
	public int getConversationUnreadCountById(String chatter) {
		String sql = "select UNREADCOUNT from " + "T_IM_CONVERSATION";
		int result = 0;
		Cursor cursor = db.rawQuery(sql + " where CHATTERID = ?", new String[] { chatter });
		while (cursor.moveToNext()) {
			Integer loc = cursor.getInt(0);
			if (loc != null) {
				result = loc;
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * Returns -1, the same value as INEXISTCONVERID, when no conversation row exists for the
	 * chatter; if several rows match, the last one read wins.
	 */
	public long findConversationId(String chatter) {
		String sql = "select _id from " + "T_IM_CONVERSATION";
		long result = -1;
		Cursor cursor = db.rawQuery(sql + " where CHATTERID = ?", new String[] { chatter });
		while (cursor.moveToNext()) {
			Integer loc = cursor.getInt(0);
			if (loc != null) {
				result = loc;
			}
		}
		cursor.close();
		return result;
	}

	public List<ChatConversation> getAllConversations() {
		getLoggedUser(mContext).getUid();
		// Each conversation type joins a different table for its avatar and name: ISGROUP 0 joins
		// IM users and employees, 1 joins groups, 2 joins third-party apps. UNION ALL combines
		// them, hidden or muted rows are dropped (ENABLED or ISRECEIVEMSG not 1 and not null), and
		// ordering is SORT ascending, then newest first.
		String sql = "SELECT T.*" +
				" FROM (SELECT C.*, U.AVATAR, E.CNAME AS NAME " +
				" FROM T_IM_CONVERSATION C " +
				" LEFT JOIN T_IM_USER U ON U.UID = C.CHATTERID " +
				" LEFT JOIN B_EMPLOYEE E ON E.UID = C.CHATTERID " +
				" WHERE C.ISGROUP = 0 " +
				" UNION ALL " +
				" SELECT C.*, G.AVATAR, G.GROUPNAME AS NAME " +
				" FROM T_IM_CONVERSATION C " +
				" LEFT JOIN T_IM_GROUP G ON G.GROUPID = C.CHATTERID " +
				" WHERE C.ISGROUP = 1 " +
				" UNION ALL " +
				" SELECT C.*, A.LOGO AS AVATAR, A.APP_NAME AS NAME " +
				" FROM T_IM_CONVERSATION C " +
				" LEFT JOIN T_THIRDAPP A ON A.KEY = C.CHATTERID " +
				" WHERE C.ISGROUP = 2) T " +
				" WHERE (ENABLED = 1 or ENABLED is null) " +
				" AND (ISRECEIVEMSG = 1 or ISRECEIVEMSG is null) " +
				" ORDER BY T.SORT, T.NEWSENDDATE DESC ";
		List<ChatConversation> conList = new ArrayList<ChatConversation>();
		Cursor cursor = null;
		cursor = db.rawQuery(sql, null);

		try {
			while (cursor.moveToNext()) {
				ChatConversation conversation = new ChatConversation();
				String chatterId = cursor.getString(cursor
						.getColumnIndex("CHATTERID"));
				conversation.setUnreadMsgCount(cursor.getInt(cursor
						.getColumnIndex("UNREADCOUNT")));
				conversation.setNewestMsgContent(cursor.getString(cursor
						.getColumnIndex("NEWMSGCONTENT")));
				conversation.setNewestSenderId(cursor.getString(cursor
						.getColumnIndex("NEWSENDERID")));
				conversation.setNewestMsgTime(cursor.getString(cursor
						.getColumnIndex("NEWSENDDATE")));
				conversation.setMaxMsgId(cursor.getString(cursor
						.getColumnIndex("MAXID")));
				// Any non-zero ISSTICK value marks the conversation as pinned.
				conversation.setStick(cursor.getInt(cursor
						.getColumnIndex("ISSTICK")) == 0 ? false : true);
				conversation.setContentType(cursor.getString(cursor
						.getColumnIndex("CONTENTTYPE")));
				int conversationType = cursor.getInt(cursor
						.getColumnIndex("ISGROUP"));
				conversation.setEnable(cursor.getInt(cursor
						.getColumnIndex("ENABLED")));

				// AVATAR and NAME come from the join for this row's type; when the joined table
				// has no matching row they are null, and the contact is still added with only its
				// id and chat type.
				ChatContact opposite = new ChatContact(chatterId);
				opposite.setChatType(conversationType);
				String avatarStr = cursor.getString(cursor.getColumnIndex("AVATAR"));
				opposite.setAvatar(avatarStr);
				opposite.setUsername(cursor.getString(cursor.getColumnIndex("NAME")));

				conversation.setOpposite(opposite);

				conList.add(conversation);
			}
		} finally {
			cursor.close();
		}
		return conList;
	}

	/**
	 * Returns every one-to-one conversation row with no ENABLED filter and no ordering. Names are
	 * resolved per row by separate lookups instead of joins; any exception is printed and the rows
	 * read so far are returned.
	 */
	public List<ChatConversation> getPersonConversation() {
		String sql = "select * from T_IM_CONVERSATION where ISGROUP = 0";
		List<ChatConversation> conList = new ArrayList<ChatConversation>();
		Cursor cursor = db.rawQuery(sql, null);

		try {
			while (cursor.moveToNext()) {
				ChatConversation conversation = new ChatConversation();
				String chatterId = cursor.getString(cursor
						.getColumnIndex("CHATTERID"));
				conversation.setUnreadMsgCount(cursor.getInt(cursor
						.getColumnIndex("UNREADCOUNT")));
				conversation.setNewestMsgContent(cursor.getString(cursor
						.getColumnIndex("NEWMSGCONTENT")));
				conversation.setContentType(cursor.getString(cursor
						.getColumnIndex("CONTENTTYPE")));
				conversation.setNewestSenderId(cursor.getString(cursor
						.getColumnIndex("NEWSENDERID")));
				conversation.setNewestMsgTime(cursor.getString(cursor
						.getColumnIndex("NEWSENDDATE")));
				conversation.setMaxMsgId(cursor.getString(cursor
						.getColumnIndex("MAXID")));
				int conversationType = cursor.getInt(cursor
						.getColumnIndex("ISGROUP"));
				conversation.setEnable(cursor.getInt(cursor.getColumnIndex("ENABLED")));

				ChatContact opposite = new ChatContact(chatterId);
				opposite.setChatType(conversationType);
				// Picks the name source by chat type: group name lookup, employee name lookup, or
				// otherwise app name lookup; each falls back to the id itself when nothing is
				// found.
				if (conversationType == ChatMessage.ChatType.GroupChat.getDes()) {
					opposite.setUsername(getClubNameByClubId(chatterId));
				} else if (conversationType == ChatMessage.ChatType.Chat.getDes()) {
					opposite.setUsername(getNameFromUid(chatterId));
				} else {
					opposite.setUsername(getAppNameByUid(chatterId));
				}

				conversation.setOpposite(opposite);

				conList.add(conversation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return conList;
	}

	/**
	 * Reads the given column for the chatter and returns it as an int. With no row the caller's
	 * currentStatus is returned unchanged; a null or non-numeric value becomes 1, matching the
	 * queries that treat null as enabled. If several rows match, the last one wins.
	 */
	public int getConversationStatus(String chatterId, int currentStatus, String columStr) {
		int status = currentStatus;
		Cursor cursor = db.query("T_IM_CONVERSATION", new String[] { columStr }, "CHATTERID"
				+ "=?", new String[] { chatterId }, null, null, null);
		while (cursor.moveToNext()) {
			String sta = cursor.getString(0);
			try {
				status = Integer.valueOf(sta);
			} catch (Exception e) {
				status = 1;
			}
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return status;
	}

	/**
	 * The wanted value is also passed as the default, so when no row exists the two compare equal
	 * and nothing is written; an update is issued only when the stored value actually differs.
	 */
	public void setConversationEnabled(String chatterId, boolean isEnable) {
		int setstatus = isEnable ? 1 : 0;
		int currentstatus = getConversationStatus(chatterId, setstatus, "ENABLED");
		if (currentstatus != setstatus) {
			ContentValues values = new ContentValues();
			values.put("ENABLED", setstatus);
			mContentResolver.update(ChatProvider.CONTENT_CONV_URI, values, "CHATTERID" + "=?",
					new String[] { chatterId });
		}
	}

	/**
	 * Same compare-then-write rule as setConversationEnabled, applied to ISRECEIVEMSG;
	 * getAllConversations hides rows where this is 0.
	 */
	public void setConversationReceiveMsg(String chatterId, boolean isReceive) {
		int setstatus = isReceive ? 1 : 0;
		int currentstatus = getConversationStatus(chatterId, setstatus, "ISRECEIVEMSG");
		if (currentstatus != setstatus) {
			ContentValues values = new ContentValues();
			values.put("ISRECEIVEMSG", setstatus);
			mContentResolver.update(ChatProvider.CONTENT_CONV_URI, values, "CHATTERID" + "=?",
					new String[] { chatterId });
		}
	}

	/**
	 * Deletes only the conversation row; its messages in T_IM_MESSAGE stay until
	 * clearMsgsByChatter or delectAllMessage removes them.
	 */
	public void delectConversation(String chatterId) {
		db.delete("T_IM_CONVERSATION", "CHATTERID" + "=?",
				new String[] { chatterId });
	}

	/**
	 * The array is bound as the selection arguments of a single placeholder, so it should hold
	 * exactly one chatter id.
	 */
	public void delectConversation(String[] chatterId) {
		mContentResolver.delete(ChatProvider.CONTENT_CONV_URI, "CHATTERID" + "=?", chatterId);
	}

	public void delectAllConversation() {
		db.delete("T_IM_CONVERSATION", null, null);
	}

	public void delectAllMessage() {
		db.delete("T_IM_MESSAGE", null, null);
	}

	/**
	 * Stores the count as the text "0", the same text form the insert and update methods use.
	 */
	public void clearUnreadCount(String chatterId) {
		ContentValues values = new ContentValues();
		values.put("UNREADCOUNT", "0");
		mContentResolver.update(ChatProvider.CONTENT_CONV_URI, values, "CHATTERID" + "=?",
				new String[] { chatterId });
	}

	public void changeUnreadCount(String chatterId, int leftUnreadCount) {
		ContentValues values = new ContentValues();
		values.put("UNREADCOUNT", "" + leftUnreadCount + "");
		mContentResolver.update(ChatProvider.CONTENT_CONV_URI, values, "CHATTERID" + "=?",
				new String[] { chatterId });
	}

	/**
	 * 清零所有应用会话（ISGROUP = 2）的未读数
	 */
	public void changeAllUnreadCount() {
		// ISGROUP 2 is the app conversation type, the branch that getAllConversations joins to
		// T_THIRDAPP; the 2 is bound as a string argument.
		ContentValues values = new ContentValues();
		values.put("UNREADCOUNT", "0");
		mContentResolver.update(ChatProvider.CONTENT_CONV_URI, values, "ISGROUP" + "=?",
				new String[] { String.valueOf(2) });
	}

	/**
	 * 消息表操作
	 * 
	 */
	public long insertMessage(String msgId, long convid, int isFromMe, String participant, String groupId,
			int isGroup, String msgBody, String sendTime, String contentType, int isStick, int deliveryState,
			int imIndex) {
		// Any exception from the provider insert or from parsing its URI is printed and -1 is
		// returned, so callers must treat -1 as a failed insert. Unlike the ChatMessage overload,
		// this one writes no REMARK.
		ChatMessage message = new ChatMessage();
		message.setMsgId(msgId);
		message.setConversationId(convid);
		message.setParticipant(participant);
		message.setGroupId(groupId);
		message.setContentType(contentType);
		message.setMsgTime(sendTime);
		message.setStatus(deliveryState);
		message.setIndex(imIndex);
		message.setFlag(isStick);

		ContentValues values = new ContentValues();
		values.put("MSGID", msgId);
		values.put("CONVERSATIONID", convid);
		values.put("ISFROM_ME", isFromMe);
		values.put("PARTICIPANT", participant);
		values.put("ISGROUP", isGroup);
		values.put("GROUPID", groupId);
		values.put("MSGBODY", msgBody);
		values.put("MSGTYPE", contentType);
		values.put("SENDTIME", sendTime);
		values.put("DELIVERYSTATE", deliveryState);
		values.put("IMINDEX", imIndex);
		values.put("FLAG", isStick);

		long id = -1;
		try {
			Uri uri = mContentResolver.insert(ChatProvider.CONTENT_MSG_URI, values);
			id = ContentUris.parseId(uri);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return id;

	}

	/**
	 * isRefresh true inserts through ChatProvider and parses the id from its URI; false inserts
	 * straight into the table, where SQLiteDatabase.insert reports failure as -1.
	 */
	public long insertMessage(ChatMessage message, int deliveryState, boolean isRefresh) {

		ContentValues values = new ContentValues();
		values.put("MSGID", message.getMsgId());
		values.put("CONVERSATIONID", message.getConversationId());
		values.put("ISFROM_ME", message.getDirect());
		values.put("PARTICIPANT", message.getParticipant());
		values.put("ISGROUP", message.getChatType());
		values.put("GROUPID", message.getGroupId());
		values.put("MSGBODY", message.getContent());
		values.put("MSGTYPE", message.getContentType());
		values.put("REMARK", message.getRemark());
		values.put("SENDTIME", message.getMsgTime());
		values.put("DELIVERYSTATE", deliveryState);
		values.put("IMINDEX", message.getIndex());
		values.put("FLAG", message.getFlag());

		long id = -1;
		if (isRefresh) {
			Uri uri = mContentResolver.insert(ChatProvider.CONTENT_MSG_URI, values);
			id = ContentUris.parseId(uri);
		} else {
			id = db.insert("T_IM_MESSAGE", null, values);
		}

		return id;
	}

	/**
	 * Inserts straight into the table and marks the row as already read (ISREAD 1); REMARK and
	 * IMINDEX are not written, and the result of the insert is discarded.
	 */
	public void insertMessageButNotRefresh(ChatMessage message, int deliveryState) {
		ContentValues values = new ContentValues();
		values.put("MSGID", message.getMsgId());
		values.put("CONVERSATIONID", message.getConversationId());
		values.put("ISFROM_ME", message.getDirect());
		values.put("PARTICIPANT", message.getParticipant());
		values.put("ISGROUP", message.getChatType());
		values.put("GROUPID", message.getGroupId());
		values.put("MSGBODY", message.getContent());
		values.put("MSGTYPE", message.getContentType());
		values.put("SENDTIME", message.getMsgTime());
		values.put("DELIVERYSTATE", deliveryState);
		values.put("ISREAD", 1);
		values.put("FLAG", message.getFlag());
		db.insert("T_IM_MESSAGE", null, values);
	}

	/**
	 * Removes every message row with this MSGID directly, bypassing the provider.
	 */
	public void delectMessageByMsgId(String msgid) {
		db.delete("T_IM_MESSAGE", "MSGID" + "=?",
				new String[] { msgid });
	}

	/**
	 * Finds the row by its local _id and replaces its MSGID and delivery state in one resolver
	 * update.
	 */
	public void upDateMessage(String newId, int deliveryState, long id) {
		ContentValues values = new ContentValues();
		values.put("MSGID", newId);
		values.put("DELIVERYSTATE", deliveryState);

		mContentResolver.update(ChatProvider.CONTENT_MSG_URI, values, "_id" + " = ?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * isRefresh chooses the provider path (true) or a direct table update (false); either way only
	 * the row with this _id changes.
	 */
	public void upDateMessageReadStatus(boolean isRead, long id, boolean isRefresh) {
		ContentValues values = new ContentValues();
		values.put("ISREAD", isRead ? 1 : 0);
		if (isRefresh) {
			mContentResolver.update(ChatProvider.CONTENT_MSG_URI, values, "_id" + " = ?",
					new String[] { String.valueOf(id) });
		} else {
			db.update("T_IM_MESSAGE", values, "_id" + " = ?",
					new String[] { String.valueOf(id) });
		}

	}

	/**
	 * Matches rows by IMINDEX, so every row sharing that index gets the new id, time and state;
	 * the same change is then written to the LitePalManager store so both copies agree.
	 */
	public void upDateMessageByIndex(String newId, String sendTime, int deliveryState, String index) {
		ContentValues values = new ContentValues();
		values.put("MSGID", newId);
		values.put("SENDTIME", sendTime);
		values.put("DELIVERYSTATE", deliveryState);

		mContentResolver.update(ChatProvider.CONTENT_MSG_URI, values, "IMINDEX" + " = ?",
				new String[] { String.valueOf(index) });
		LitePalManager.getInstance().updateMessageStatusWithIndex(newId, sendTime, deliveryState, index);
	}

	/**
	 * Direct update of FLAG by message id, used by insertHistroyMsg to clear the flag on an
	 * existing row.
	 */
	private void upDateMessageForFlag(String msgId, int isStick) {
		ContentValues values = new ContentValues();
		values.put("FLAG", isStick);
		db.update("T_IM_MESSAGE", values, "msgId = ?", new String[] { msgId });
	}

	/**
	 * Returns the local _id for a MSGID, -1 when none matches, and the last one read when several
	 * match.
	 */
	public long getIdByMsgId(String msgId) {
		String sql = "select _id from " + "T_IM_MESSAGE";
		long result = -1;
		Cursor cursor = db.rawQuery(sql + " where " + "MSGID" + " = ?", new String[] { msgId });
		while (cursor.moveToNext()) {

			result = cursor.getLong(cursor.getColumnIndex("_id"));

		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return result;
	}

	/**
	 * Returns null when no row has this _id. A message counts as unread unless ISREAD is exactly
	 * 1, so 0, null or any other value all map to unread.
	 */
	public ChatMessage getMsgById(long id) {
		String sql = "select * from " + "T_IM_MESSAGE";
		Cursor cursor = db.rawQuery(sql + " where _id = ?", new String[] { String.valueOf(id) });
		ChatMessage message = null;

		while (cursor.moveToNext()) {
			message = new ChatMessage();
			message.setMsgId(cursor.getString(cursor.getColumnIndex("MSGID")));
			message.setConversationId(cursor.getInt(cursor.getColumnIndex("CONVERSATIONID")));
			message.setDirect(cursor.getInt(cursor.getColumnIndex("ISFROM_ME")));
			message.setParticipant(cursor.getString(cursor.getColumnIndex("PARTICIPANT")));
			message.setChatType(cursor.getInt(cursor.getColumnIndex("ISGROUP")));
			message.setGroupId(cursor.getString(cursor.getColumnIndex("GROUPID")));
			message.setContent(cursor.getString(cursor.getColumnIndex("MSGBODY")));
			message.setMsgTime(cursor.getString(cursor.getColumnIndex("SENDTIME")));
			message.setContentType(cursor.getString(cursor.getColumnIndex("MSGTYPE")));
			message.setRemark(cursor.getString(cursor.getColumnIndex("REMARK")));
			message.setFlag(cursor.getInt(cursor.getColumnIndex("FLAG")));
			message.setStatus(cursor.getInt(cursor.getColumnIndex("DELIVERYSTATE")));
			message.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
			message.setUnread(cursor.getInt(cursor.getColumnIndex("ISREAD")) == 1 ? false
					: true);
			message.setIndex(cursor.getInt(cursor.getColumnIndex("IMINDEX")));
		}

		cursor.close();
		return message;
	}

	/**
	 * Same row mapping as getMsgById but keyed on MSGID; returns null when nothing matches and the
	 * last row read when several do. insertHistroyMsg relies on the null result to detect new
	 * messages.
	 */
	public ChatMessage getMsgByMsgId(String msgId) {
		String sql = "select * from " + "T_IM_MESSAGE";
		Cursor cursor = db.rawQuery(sql + " where " + "MSGID" + " = ?",
				new String[] { String.valueOf(msgId) });
		ChatMessage message = null;

		try {
			while (cursor.moveToNext()) {
				message = new ChatMessage();
				message.setMsgId(cursor.getString(cursor.getColumnIndex("MSGID")));
				message.setConversationId(cursor.getInt(cursor.getColumnIndex("CONVERSATIONID")));
				message.setDirect(cursor.getInt(cursor.getColumnIndex("ISFROM_ME")));
				message.setParticipant(cursor.getString(cursor.getColumnIndex("PARTICIPANT")));
				message.setChatType(cursor.getInt(cursor.getColumnIndex("ISGROUP")));
				message.setGroupId(cursor.getString(cursor.getColumnIndex("GROUPID")));
				message.setContent(cursor.getString(cursor.getColumnIndex("MSGBODY")));
				message.setMsgTime(cursor.getString(cursor.getColumnIndex("SENDTIME")));
				message.setContentType(cursor.getString(cursor.getColumnIndex("MSGTYPE")));
				message.setRemark(cursor.getString(cursor.getColumnIndex("REMARK")));
				message.setFlag(cursor.getInt(cursor.getColumnIndex("FLAG")));
				message.setStatus(cursor.getInt(cursor.getColumnIndex("DELIVERYSTATE")));
				message.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
				message.setUnread(cursor.getInt(cursor.getColumnIndex("ISREAD")) == 1 ? false
						: true);
				message.setIndex(cursor.getInt(cursor.getColumnIndex("IMINDEX")));
			}
		} finally {
			cursor.close();
		}

		return message;
	}

	/**
	 * The chatter is matched on GROUPID for group chats and on PARTICIPANT otherwise, with ISGROUP
	 * bound as the chat type in text form. When no flagged message exists MAX returns null and the
	 * method returns "0" instead, so callers always get a non-null bound.
	 */
	public String getMaxFlagMsgId(String chatterId, int chatType) {
		String sql = "select max(MSGID) from " + "T_IM_MESSAGE" + " where FLAG = 1";
		if (chatType == ChatMessage.ChatType.GroupChat.getDes()) {
			sql += " and " + "GROUPID" + " = ? and " + "ISGROUP" + " = ?";
		} else {
			sql += " and " + "PARTICIPANT" + " = ? and " + "ISGROUP" + " = ?";
		}
		String maxId = null;
		Cursor cursor = db.rawQuery(sql, new String[] { chatterId, chatType + "" });
		try {
			while (cursor.moveToNext()) {
				maxId = cursor.getString(0);
			}
		} finally {
			cursor.close();
		}

		if (maxId == null) {
			maxId = "0";
		}

		return maxId;
	}

	/**
	 * Returns one chatter's messages between the newest flagged id and specialMsgId, oldest first.
	 * filterRaw makes the upper bound inclusive. Example: specialMsgId "150", filterRaw false,
	 * newest flagged id "120" gives MSGID < "150" and MSGID >= "120". A null specialMsgId drops
	 * the upper bound.
	 */
	public List<ChatMessage> getMsgBeforeSpecialId(String chatterId, String specialMsgId, int chatType,
			boolean filterRaw) {
		List<ChatMessage> messages = new ArrayList<ChatMessage>();
		String maxFlgId = getMaxFlagMsgId(chatterId, chatType);
		String sql = "select * from " + "T_IM_MESSAGE";
		if (chatType == ChatMessage.ChatType.GroupChat.getDes()) {
			sql += " where " + "GROUPID" + " = ? and " + "ISGROUP" + " = ?";
		} else {
			sql += " where " + "PARTICIPANT" + " = ? and " + "ISGROUP"
					+ " = ?";
		}

		// the id range filters are built and added to the query, their ids as arguments
		List<String> args = new ArrayList<String>();
		args.add(chatterId);
		args.add(chatType + "");
		if (specialMsgId != null) {
			if (filterRaw) {
				String msgIdFilter = " and " + "MSGID" + " <= ?";
				sql += msgIdFilter;
			} else {
				String msgIdFilter = " and " + "MSGID" + " < ?";
				sql += msgIdFilter;
			}
			args.add(specialMsgId);
		}

		// getMaxFlagMsgId substitutes "0" for null, so this lower bound is always added to the
		// query.
		if (maxFlgId != null) {
			String flagFilter = " and " + "MSGID" + " >= ?";
			sql += flagFilter;
			args.add(maxFlgId);
		}

		sql += " order by " + "SENDTIME" + " DESC";

		// The outer select re-sorts the inner result, so the returned list is ordered by SENDTIME
		// ascending.
		sql = "select * from (" + sql + ") order by " + "SENDTIME" + " ASC";
		Cursor cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));

		try {
			while (cursor.moveToNext()) {
				ChatMessage message = new ChatMessage();
				message.setMsgId(cursor.getString(cursor.getColumnIndex("MSGID")));
				message.setConversationId(cursor.getInt(cursor.getColumnIndex("CONVERSATIONID")));
				message.setDirect(cursor.getInt(cursor.getColumnIndex("ISFROM_ME")));
				message.setParticipant(cursor.getString(cursor.getColumnIndex("PARTICIPANT")));
				message.setChatType(cursor.getInt(cursor.getColumnIndex("ISGROUP")));
				message.setGroupId(cursor.getString(cursor.getColumnIndex("GROUPID")));
				message.setContent(cursor.getString(cursor.getColumnIndex("MSGBODY")));
				message.setMsgTime(cursor.getString(cursor.getColumnIndex("SENDTIME")));
				message.setContentType(cursor.getString(cursor.getColumnIndex("MSGTYPE")));
				message.setRemark(cursor.getString(cursor.getColumnIndex("REMARK")));
				message.setFlag(cursor.getInt(cursor.getColumnIndex("FLAG")));
				message.setStatus(cursor.getInt(cursor.getColumnIndex("DELIVERYSTATE")));
				message.setIndex(cursor.getInt(cursor.getColumnIndex("IMINDEX")));
				message.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
				message.setUnread(cursor.getInt(cursor.getColumnIndex("ISREAD")) == 1 ? false
						: true);
				messages.add(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return messages;
	}

	/**
	 * Counts one chatter's messages through the provider, using the same column choice by chat
	 * type as the other message queries; returns 0 if the cursor yields no row.
	 */
	public int getLocalMsgCount(String chatterId, int chatType) {
		int result = 0;
		String q = "";
		if (chatType == ChatMessage.ChatType.GroupChat.getDes()) {
			q += " " + "GROUPID" + " = ? and " + "ISGROUP" + " = ?";
		} else {
			q += " " + "PARTICIPANT" + " = ? and " + "ISGROUP" + " = ?";
		}
		Cursor cursor = mContentResolver.query(ChatProvider.CONTENT_MSG_URI, new String[] { "count(*)" }, q,
				new String[] { chatterId, chatType + "" }, null);
		if (cursor.moveToNext()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		return result;
	}

	/**
	 * Loads the whole message table into memory in the database's natural row order.
	 */
	public List<ChatMessage> findall() {
		String sql = "select * from " + "T_IM_MESSAGE";
		Cursor cursor = db.rawQuery(sql, null);
		List<ChatMessage> messages = new ArrayList<ChatMessage>();

		while (cursor.moveToNext()) {
			ChatMessage message = new ChatMessage();
			message.setMsgId(cursor.getString(cursor.getColumnIndex("MSGID")));
			message.setConversationId(cursor.getInt(cursor.getColumnIndex("CONVERSATIONID")));
			message.setDirect(cursor.getInt(cursor.getColumnIndex("ISFROM_ME")));
			message.setParticipant(cursor.getString(cursor.getColumnIndex("PARTICIPANT")));
			message.setChatType(cursor.getInt(cursor.getColumnIndex("ISGROUP")));
			message.setGroupId(cursor.getString(cursor.getColumnIndex("GROUPID")));
			message.setContent(cursor.getString(cursor.getColumnIndex("MSGBODY")));
			message.setMsgTime(cursor.getString(cursor.getColumnIndex("SENDTIME")));
			message.setContentType(cursor.getString(cursor.getColumnIndex("MSGTYPE")));
			message.setFlag(cursor.getInt(cursor.getColumnIndex("FLAG")));
			message.setRemark(cursor.getString(cursor.getColumnIndex("REMARK")));
			message.setStatus(cursor.getInt(cursor.getColumnIndex("DELIVERYSTATE")));
			message.setIndex(cursor.getInt(cursor.getColumnIndex("IMINDEX")));
			message.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
			message.setUnread(cursor.getInt(cursor.getColumnIndex("ISREAD")) == 1 ? false
					: true);
			messages.add(message);
		}
		cursor.close();
		return messages;
	}

	/**
	 * Despite the name, group chats are matched on GROUPID; other chats on PARTICIPANT. "limit
	 * 0,20" with SENDTIME ascending returns at most the 20 oldest messages.
	 */
	public List<ChatMessage> findMsgsBySenderId(String participant, int isGroup) {
		String sql = "select * from " + "T_IM_MESSAGE";
		Cursor cursor;
		List<ChatMessage> messages = new ArrayList<ChatMessage>();
		if (isGroup != ChatMessage.ChatType.GroupChat.getDes()) {
			cursor = db.rawQuery(sql + " where " + "PARTICIPANT" + " = ? "
					+ "and " + "ISGROUP" + " = ?"
					+ " order by " + "SENDTIME"
					+ " limit 0,20 ", new String[] { participant, isGroup + "" });
		} else {
			cursor = db.rawQuery(sql + " where " + "GROUPID" + " = ? "
					+ "and " + "ISGROUP" + " = ?"
					+ " order by " + "SENDTIME"
					+ " limit 0,20 ", new String[] { participant, isGroup + "" });
		}

		while (cursor.moveToNext()) {
			ChatMessage message = new ChatMessage();
			message.setMsgId(cursor.getString(cursor.getColumnIndex("MSGID")));
			message.setConversationId(cursor.getInt(cursor.getColumnIndex("CONVERSATIONID")));
			message.setDirect(cursor.getInt(cursor.getColumnIndex("ISFROM_ME")));
			message.setParticipant(cursor.getString(cursor.getColumnIndex("PARTICIPANT")));
			message.setChatType(cursor.getInt(cursor.getColumnIndex("ISGROUP")));
			message.setGroupId(cursor.getString(cursor.getColumnIndex("GROUPID")));
			message.setContent(cursor.getString(cursor.getColumnIndex("MSGBODY")));
			message.setMsgTime(cursor.getString(cursor.getColumnIndex("SENDTIME")));
			message.setContentType(cursor.getString(cursor.getColumnIndex("MSGTYPE")));
			message.setFlag(cursor.getInt(cursor.getColumnIndex("FLAG")));
			message.setRemark(cursor.getString(cursor.getColumnIndex("REMARK")));
			message.setStatus(cursor.getInt(cursor.getColumnIndex("DELIVERYSTATE")));
			message.setIndex(cursor.getInt(cursor.getColumnIndex("IMINDEX")));
			message.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
			message.setUnread(cursor.getInt(cursor.getColumnIndex("ISREAD")) == 1 ? false
					: true);
			messages.add(message);
		}
		cursor.close();
		return messages;
	}

	/**
	 * findMaxMsgId returns "0" rather than null, so the lookup by MSGID always runs; the result is
	 * null when no row has that id, otherwise the message with the largest delivered MSGID.
	 */
	public ChatMessage getMaxMsgByChatter(String chatterId, int chatType) {
		String sql = "select * from " + "T_IM_MESSAGE";
		String maxMsgId = findMaxMsgId(chatterId, chatType);
		ChatMessage message = null;

		if (maxMsgId != null) {
			Cursor cursor = db.rawQuery(sql + " where " + "MSGID" + " = ?",
					new String[] { maxMsgId });
			try {
				while (cursor.moveToNext()) {
					message = new ChatMessage();
					message.setMsgId(cursor.getString(cursor.getColumnIndex("MSGID")));
					message.setConversationId(cursor.getInt(cursor.getColumnIndex("CONVERSATIONID")));
					message.setDirect(cursor.getInt(cursor.getColumnIndex("ISFROM_ME")));
					message.setParticipant(cursor.getString(cursor.getColumnIndex("PARTICIPANT")));
					message.setChatType(cursor.getInt(cursor.getColumnIndex("ISGROUP")));
					message.setGroupId(cursor.getString(cursor.getColumnIndex("GROUPID")));
					message.setContent(cursor.getString(cursor.getColumnIndex("MSGBODY")));
					message.setMsgTime(cursor.getString(cursor.getColumnIndex("SENDTIME")));
					message.setContentType(cursor.getString(cursor.getColumnIndex("MSGTYPE")));
					message.setFlag(cursor.getInt(cursor.getColumnIndex("FLAG")));
					message.setRemark(cursor.getString(cursor.getColumnIndex("REMARK")));
					message.setStatus(cursor.getInt(cursor.getColumnIndex("DELIVERYSTATE")));
					message.setIndex(cursor.getInt(cursor.getColumnIndex("IMINDEX")));
					message.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
					message.setUnread(cursor.getInt(cursor.getColumnIndex("ISREAD")) == 1 ? false
							: true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}

		return message;
	}

	/**
	 * Only rows with DELIVERYSTATE 1 count toward the maximum; "0" is returned when the chatter
	 * has none.
	 */
	public String findMaxMsgId(String chatterId, int chattype) {
		String maxId = null;
		String sql = "select MAX(MSGID) from " + "T_IM_MESSAGE";

		Cursor cursor;
		if (chattype == ChatMessage.ChatType.GroupChat.getDes()) {
			cursor = db.rawQuery(sql + " where " + "GROUPID" + " = ? "
					+ "and " + "DELIVERYSTATE" + " = 1 "
					+ "and " + "ISGROUP" + " = ?",
					new String[] { chatterId, chattype + "" });
		} else {
			cursor = db.rawQuery(sql + " where " + "PARTICIPANT" + " = ? "
					+ "and " + "DELIVERYSTATE" + " = 1 "
					+ "and " + "ISGROUP" + " = ?",
					new String[] { chatterId, chattype + "" });
		}

		while (cursor.moveToNext()) {
			maxId = cursor.getString(0);
		}

		if (maxId == null) {
			maxId = "0";
		}

		cursor.close();

		return maxId;
	}

	/**
	 * Like findMaxMsgId but, when a flagged message exists, limited to ids below the newest
	 * flagged one. Example: delivered ids 100, 110 and 130 with newest flagged id 120 give "110";
	 * with no delivered id below the bound, "0".
	 */
	public String findMaxMsgIdBeforeMaxFlag(String chatterId, int chattpe) {
		String maxId = null;
		String maxFlgId = getMaxFlagMsgId(chatterId, chattpe);
		String sql = "select MAX(MSGID) from " + "T_IM_MESSAGE";
		Cursor cursor;
		String[] args;
		if (chattpe == ChatMessage.ChatType.GroupChat.getDes()) {
			sql += " where " + "GROUPID" + " = ? "
					+ "and " + "DELIVERYSTATE" + " = 1 "
					+ "and " + "ISGROUP" + " = ?";
		} else {
			sql += " where " + "PARTICIPANT" + " = ? "
					+ "and " + "DELIVERYSTATE" + " = 1 "
					+ "and " + "ISGROUP" + " = ?";
		}
		if (StringUtils.hasText(maxFlgId)) {
			sql += " and " + "MSGID" + " < ?";
			args = new String[] { chatterId, chattpe + "", maxFlgId };
		} else {
			args = new String[] { chatterId, chattpe + "" };
		}
		cursor = db.rawQuery(sql, args);

		while (cursor.moveToNext()) {
			maxId = cursor.getString(0);
		}

		cursor.close();

		if (maxId == null) {
			maxId = "0";
		}

		return maxId;
	}

	/**
	 * Returns every FILE message across all conversations; unlike the other readers it leaves the
	 * unread state unset.
	 */
	public List<ChatMessage> getFileMsgList() {
		String sql = "select * from " + "T_IM_MESSAGE";
		List<ChatMessage> msgList = new ArrayList<ChatMessage>();
		Cursor cursor = db.rawQuery(sql + " where " + "MSGTYPE" + " = ?",
				new String[] { ChatMessage.ContentType.FILE });

		try {
			while (cursor.moveToNext()) {
				ChatMessage message = new ChatMessage();
				message.setMsgId(cursor.getString(cursor.getColumnIndex("MSGID")));
				message.setConversationId(cursor.getInt(cursor.getColumnIndex("CONVERSATIONID")));
				message.setDirect(cursor.getInt(cursor.getColumnIndex("ISFROM_ME")));
				message.setParticipant(cursor.getString(cursor.getColumnIndex("PARTICIPANT")));
				message.setChatType(cursor.getInt(cursor.getColumnIndex("ISGROUP")));
				message.setGroupId(cursor.getString(cursor.getColumnIndex("GROUPID")));
				message.setContent(cursor.getString(cursor.getColumnIndex("MSGBODY")));
				message.setMsgTime(cursor.getString(cursor.getColumnIndex("SENDTIME")));
				message.setContentType(cursor.getString(cursor.getColumnIndex("MSGTYPE")));
				message.setFlag(cursor.getInt(cursor.getColumnIndex("FLAG")));
				message.setRemark(cursor.getString(cursor.getColumnIndex("REMARK")));
				message.setStatus(cursor.getInt(cursor.getColumnIndex("DELIVERYSTATE")));
				message.setIndex(cursor.getInt(cursor.getColumnIndex("IMINDEX")));
				message.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
				msgList.add(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return msgList;
	}

	/**
	 * Merges one history message by MSGID: a new one is inserted as read with SUCCESS status; for
	 * an existing row only a flag change from set to clear is applied, and every other difference
	 * is left as stored.
	 */
	public void insertHistroyMsg(ChatMessage message) {
		ChatMessage cmessage = getMsgByMsgId(message.getMsgId());
		if (cmessage != null) {
			if (cmessage.isFlag() && !message.isFlag()) {
				cmessage.setFlag(0);
				upDateMessageForFlag(cmessage.getMsgId(), cmessage.getFlag());
			}
		} else {
			insertMessageButNotRefresh(message, ChatMessage.Status.SUCCESS.getDes());
		}
	}

	/**
	 * Deletes a chatter's messages using the same GROUPID/PARTICIPANT choice by chat type as the
	 * queries; the conversation row itself is left in place.
	 */
	public void clearMsgsByChatter(String chatterId, int chatType) {
		if (chatType == ChatMessage.ChatType.GroupChat.getDes()) {
			db.delete("T_IM_MESSAGE", "GROUPID" + " = ? and "
					+ "ISGROUP" + " = ? ", new String[] { chatterId, chatType + "" });
		} else {
			db.delete("T_IM_MESSAGE", "PARTICIPANT" + " = ? and "
					+ "ISGROUP" + " = ?",
					new String[] { chatterId, chatType + "" });
		}
	}

	/**
	 * 
	 * 群组表操作
	 * 
	 */

	public void insertClubToTable(ChatClub club) {
		// Inserts a group row through ChatProvider; insertClubToTableWithoutNotify writes the same
		// columns straight to T_IM_GROUP.
		ContentValues values = new ContentValues();
		values.put("GROUPID", club.getClubId());
		values.put("GROUPNAME", club.getClubName());
		values.put("GROUPTYPE", club.getClubType());
		values.put("ANNONCEMENT", club.getClubNote());
		values.put("CREATOR", club.getRootUid());
		values.put("AVATAR", club.getIcon());
		mContentResolver.insert(ChatProvider.CONTENT_CLUB_URI, values);
	}

	public void insertClubToTableWithoutNotify(ChatClub club) {
		ContentValues values = new ContentValues();
		values.put("GROUPID", club.getClubId());
		values.put("GROUPNAME", club.getClubName());
		values.put("GROUPTYPE", club.getClubType());
		values.put("ANNONCEMENT", club.getClubNote());
		values.put("CREATOR", club.getRootUid());
		values.put("AVATAR", club.getIcon());
		db.insert("T_IM_GROUP", null, values);
	}

	/**
	 * Removes every group row through ChatProvider, with no filter.
	 */
	public void delectAllClub() {
		mContentResolver.delete(ChatProvider.CONTENT_CLUB_URI, null, null);
	}

	/**
	 * Direct counterpart of delectAllClub; clears T_IM_GROUP without going through the provider.
	 */
	public void delectAllClubWithoutNotify() {
		db.delete("T_IM_GROUP", null, null);
	}

	/**
	 * Returns the rows whose GROUPTYPE is 1; getClubTeams returns those with 2, so a row of any
	 * other type appears in neither list.
	 */
	public List<ChatClub> getClubGroups() {
		List<ChatClub> chatClubs = new ArrayList<ChatClub>();
		Cursor cursor = mContentResolver.query(ChatProvider.CONTENT_CLUB_URI, null, "GROUPTYPE"
				+ "=?", new String[] { String.valueOf(1) }, null);
		while (cursor.moveToNext()) {
			ChatClub club = new ChatClub();
			club.setClubId(cursor.getString(cursor.getColumnIndex("GROUPID")));
			club.setClubName(cursor.getString(cursor.getColumnIndex("GROUPNAME")));
			club.setClubType(cursor.getInt(cursor.getColumnIndex("GROUPTYPE")));
			club.setClubNote(cursor.getString(cursor.getColumnIndex("ANNONCEMENT")));
			club.setRootUid(cursor.getString(cursor.getColumnIndex("CREATOR")));
			club.setIcon(cursor.getString(cursor.getColumnIndex("AVATAR")));

			chatClubs.add(club);
		}
		cursor.close();
		return chatClubs;
	}

	public List<ChatClub> getClubTeams() {
		List<ChatClub> chatClubs = new ArrayList<ChatClub>();
		Cursor cursor = mContentResolver.query(ChatProvider.CONTENT_CLUB_URI, null, "GROUPTYPE"
				+ "=?", new String[] { String.valueOf(2) }, null);
		while (cursor.moveToNext()) {
			ChatClub club = new ChatClub();
			club.setClubId(cursor.getString(cursor.getColumnIndex("GROUPID")));
			club.setClubName(cursor.getString(cursor.getColumnIndex("GROUPNAME")));
			club.setClubType(cursor.getInt(cursor.getColumnIndex("GROUPTYPE")));
			club.setClubNote(cursor.getString(cursor.getColumnIndex("ANNONCEMENT")));
			club.setRootUid(cursor.getString(cursor.getColumnIndex("CREATOR")));
			club.setIcon(cursor.getString(cursor.getColumnIndex("AVATAR")));

			chatClubs.add(club);
		}
		cursor.close();
		return chatClubs;
	}

	/**
	 * Returns null when no group has this id; if several rows match, the fields of the last one
	 * read are returned.
	 */
	public ChatClub getClubByID(String id) {
		ChatClub club = null;
		Cursor cursor = mContentResolver.query(ChatProvider.CONTENT_CLUB_URI, null, "GROUPID"
				+ "=?", new String[] { id }, null);
		while (cursor.moveToNext()) {
			club = new ChatClub();
			club.setClubId(cursor.getString(cursor.getColumnIndex("GROUPID")));
			club.setClubName(cursor.getString(cursor.getColumnIndex("GROUPNAME")));
			club.setClubType(cursor.getInt(cursor.getColumnIndex("GROUPTYPE")));
			club.setClubNote(cursor.getString(cursor.getColumnIndex("ANNONCEMENT")));
			club.setRootUid(cursor.getString(cursor.getColumnIndex("CREATOR")));
			club.setIcon(cursor.getString(cursor.getColumnIndex("AVATAR")));
		}
		cursor.close();
		return club;
	}

	/**
	 * A blank id skips the query; the id itself is returned whenever no group name is found,
	 * matching getNameFromUid's fallback.
	 */
	public String getClubNameByClubId(String id) {
		String name = null;
		if (StringUtils.hasText(id)) {
			Cursor cursor = mContentResolver.query(ChatProvider.CONTENT_CLUB_URI, null, "GROUPID"
					+ "=?", new String[] { id }, null);
			try {
				while (cursor.moveToNext()) {
					name = cursor.getString(cursor.getColumnIndex("GROUPNAME"));
				}
			} finally {
				cursor.close();
			}
		}

		if (name == null) {
			name = id;
		}

		return name;
	}

	/*
	 * 用户表操作
	 * 
	 */

	public void checkIMUserInfoConfilct(ChatUserInfo info) {
		// Acts as an upsert keyed on UID: an existing row is updated, otherwise a new one is
		// inserted.
		ChatUserInfo oInfo = getIMUserInfoByUid(info.getUid());
		if (oInfo != null) {
			updateIMUserInfo(info);
		} else {
			insertIMUserInfos(info);
		}
	}

	/**
	 * ISME is written only here; updateIMUserInfo leaves it untouched, so it keeps the value given
	 * at first insert.
	 */
	public void insertIMUserInfos(ChatUserInfo info) {

		ContentValues values = new ContentValues();
		values.put("UID", info.getUid());
		values.put("SIGNATURE", info.getPersonSign());
		values.put("SS", info.getClientStatus());
		values.put("MS", info.getMobileStatus());
		values.put("AVATAR", info.getAvatarStr());
		values.put("ISME", info.getIsMe());
		mContentResolver.insert(ChatProvider.CONTENT_USERINFO_URI, values);
	}

	/**
	 * A blank or null uid is replaced by "" because Android's raw query rejects null bind
	 * arguments; the result is null when no row matches, and any read error is printed with
	 * whatever was read returned.
	 */
	public ChatUserInfo getIMUserInfoByUid(String uid) {
		if (!StringUtils.hasText(uid)) {
			uid = "";
		}
		String sql = "select * from " + "T_IM_USER";
		Cursor cursor = db.rawQuery(sql + " where " + "UID" + "= ? ",
				new String[] { uid });
		ChatUserInfo info = null;
		try {
			while (cursor.moveToNext()) {
				info = new ChatUserInfo();
				info.setUid(cursor.getString(cursor.getColumnIndex("UID")));
				info.setPersonSign(cursor.getString(cursor.getColumnIndex("SIGNATURE")));
				info.setClientStatus(cursor.getInt(cursor.getColumnIndex("SS")));
				info.setMobileStatus(cursor.getInt(cursor.getColumnIndex("MS")));
				info.setIsMe(cursor.getInt(cursor.getColumnIndex("ISME")));
				info.setAvatarStr(cursor.getString(cursor.getColumnIndex("AVATAR")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return info;
	}

	/**
	 * Updates signature, both statuses and avatar for the row with this UID; UID and ISME are not
	 * changed.
	 */
	public void updateIMUserInfo(ChatUserInfo info) {
		String uid = info.getUid();
		ContentValues values = new ContentValues();
		values.put("SIGNATURE", info.getPersonSign());
		values.put("SS", info.getClientStatus());
		values.put("MS", info.getMobileStatus());
		values.put("AVATAR", info.getAvatarStr());
		mContentResolver.update(ChatProvider.CONTENT_USERINFO_URI, values, "UID" + " = ?",
				new String[] { uid });
	}

	/**
	 * 
	 * 文件表操作
	 * 
	 */

	public void insertClubFile(ChatFile file) {
		// Records a group file; the local path is stored in REMARK, which getRemark reads back by
		// FILEID.
		ContentValues values = new ContentValues();
		values.put("FILEID", file.getFileId());
		values.put("FILENAME", file.getFileName());
		values.put("FILESIZE", file.getFileSize());
		values.put("FILEUID", file.getFileUid());
		values.put("SENDUID", file.getSendUid());
		values.put("REMARK", file.getPath());
		values.put("SENDDATE", file.getSnedDate());
		db.insert("T_IM_FILE", null, values);
	}

	/**
	 * Disk files map their fields differently from group files: the real id goes into FILEID and
	 * the file id into FILEUID, with no sender uid written.
	 */
	public void insertDiskFile(DiskFile file) {
		ContentValues values = new ContentValues();
		values.put("FILEID", file.getRealId());
		values.put("FILENAME", file.getFileName());
		values.put("FILESIZE", file.getFileSize());
		values.put("FILEUID", file.getFileId());
		values.put("REMARK", file.getPath());
		values.put("SENDDATE", file.getuTime());
		db.insert("T_IM_FILE", null, values);
	}

	/**
	 * Returns the REMARK (stored path) of the first row with this FILEID, or "" when none exists
	 * or reading fails; the finally block closes the cursor even on the early return.
	 */
	public String getRemark(String fileId) {
		Cursor cursor = db.query("T_IM_FILE", new String[] { "REMARK" }, "FILEID" + " = ? ",
				new String[] { fileId }, null, null, null);
		try {
			while (cursor.moveToNext()) {
				String remark = cursor.getString(0);
				return remark;
			}
		} catch (Exception e) {
			return "";
		} finally {
			cursor.close();
		}

		return "";
	}

	public Employee getEmployeeByUid(String uid) {
		// Joins organization, employee, position and unit rows, keeps only active and visible ones
		// in enabled units except DPID '9901', and uses GROUP_CONCAT to merge all of the
		// employee's position names into PONAME.
		String sql = "SELECT e.UID, e.DPID, e.CNAME, e.MOBILE, e.EMAIL, e.SHORTPHONE, e.OFFICEADDRESS,e.FNAME ,u.SNAME,e.TELEPHONE,e.HOMEPHONE,e.TNAME,u.CNAME UCNAME, GROUP_CONCAT(p.POSITION_NAME) PONAME"
				+ " FROM B_ORGANIZATIONAL o"
				+ " INNER JOIN B_EMPLOYEE e on o.UID = e.UID"
				+ " INNER JOIN B_POSITION p on o.POSITION_ID = p.POSITION_ID"
				+ " INNER JOIN B_UNIT u on o.DPID = u.DPID"
				+ " WHERE 1 = 1 AND o.STATUS = '1' AND o.ENABLED = 1 AND e.VISIBLE = '1' AND e.ENABLED = 1 AND p.ENABLED = 1 AND u.DPID <> '9901' AND u.ENABLED = 1 AND e.UID = ? "
				+ " GROUP BY e.UID, e.DPID, e.CNAME, e.MOBILE, e.EMAIL, e.SHORTPHONE, e.OFFICEADDRESS, u.CNAME";
		Cursor cursor = db.rawQuery(sql, new String[] { uid });
		List<Employee> employees = employeeToList(cursor);
		cursor.close();
		// Returns the first grouped row, or null when the uid matches no active employee.
		return employees != null && employees.size() > 0 ? employees.get(0) : null;
	}

	/**
	 * Maps each row into an Employee, with PONAME becoming the title name and UCNAME the unit
	 * name; the cursor is left open, so the caller closes it.
	 */
	private List<Employee> employeeToList(Cursor c) {
		List<Employee> employees = new ArrayList<Employee>();
		while (c.moveToNext()) {
			Employee employee = new Employee();
			employee.setName(c.getString(c.getColumnIndex("CNAME"))); // 姓名
			employee.setpName(c.getString(c.getColumnIndex("UCNAME"))); // 所在单位
			employee.setShortPhone(c.getString(c.getColumnIndex("SHORTPHONE")));
			employee.setMobile(c.getString(c.getColumnIndex("MOBILE")));
			employee.setEmail(c.getString(c.getColumnIndex("EMAIL")));
			employee.settName(c.getString(c.getColumnIndex("PONAME")));
			employee.setfName(c.getString(c.getColumnIndex("FNAME")));
			employee.setsName(c.getString(c.getColumnIndex("SNAME")));
			employee.setShortPhone(c.getString(c.getColumnIndex("SHORTPHONE")));
			employee.setOfficeAddress(c.getString(c.getColumnIndex("OFFICEADDRESS")));
			employee.setUid(c.getString(c.getColumnIndex("UID")));
			employee.setHomePhone(c.getString(c.getColumnIndex("HOMEPHONE")));
			employee.setTelePhone(c.getString(c.getColumnIndex("TELEPHONE")));
			employee.setDpID(c.getString(c.getColumnIndex("DPID")));
			employees.add(employee);
		}
		return employees;
	}

}
