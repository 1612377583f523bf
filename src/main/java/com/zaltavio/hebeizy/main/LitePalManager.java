package com.zaltavio.hebeizy.main;

import android.content.ContentValues;

import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.DBBean.ChatMessageTable;
import com.zaltavio.hebeizy.DBBean.ClubTable;

import org.litepal.crud.DataSupport;

/**
 * The LitePal queries shared by the chat, club and contact screens.
 */
public class LitePalManager {
	private static LitePalManager instance;

	private LitePalManager() {
	}

	public static synchronized LitePalManager getInstance() {
		if (instance == null) {
			instance = new LitePalManager();
		}
		return instance;
	}

	/** The employee with this user name, or null. */
	public B_EMPLOYEE queryUserWithUsername(String username) {
		return DataSupport.where("USERNAME = ?", username).findFirst(B_EMPLOYEE.class);
	}

	/** The club with this id, or null. */
	public ClubTable queryClubWithClubid(String clubid) {
		return DataSupport.where("clubid = ?", clubid).findFirst(ClubTable.class);
	}

	/** Marks the employee as chosen ("yes") or not ("no") in the phone book. */
	public void updateEmployyChecked(String username, String checked) {
		ContentValues values = new ContentValues();
		values.put("ISCHECKED", checked);
		DataSupport.updateAll(B_EMPLOYEE.class, values, "USERNAME = ?", username);
	}

	/** Gives the message sent under this local index its server id, time and delivery state. */
	public void updateMessageStatusWithIndex(String newId, String sendTime, int deliveryState, String index) {
		ContentValues values = new ContentValues();
		values.put("msgId", newId);
		values.put("msgTime", sendTime);
		values.put("status", deliveryState);
		DataSupport.updateAll(ChatMessageTable.class, values, "index_message = ?", index);
	}

	public void deleteMessageByMessageId(String msgId) {
		DataSupport.deleteAll(ChatMessageTable.class, "msgId = ?", msgId);
	}
}
