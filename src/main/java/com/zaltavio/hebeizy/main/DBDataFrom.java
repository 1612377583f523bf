package com.zaltavio.hebeizy.main;

import android.content.Context;

import com.zaltavio.android.apps.AppInstallInfo;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.db.DbDataQueryHelper;

import java.util.List;

/**
 * The app entries kept in the local database.
 */
public class DBDataFrom implements DataFrom {
	private DbDataQueryHelper mDataQueryHelper;

	public DBDataFrom(Context context) {
		mDataQueryHelper = new DbDataQueryHelper(AgentDataDbHelper.get(context).getReadableDatabase());
	}

	/** Every app entry, installed or not. */
	@Override
	public List<AppInstallInfo> getData() {
		return mDataQueryHelper.getAppInstallList(false);
	}

	/** Only the installed entries. */
	public List<AppInstallInfo> getSubData() {
		return mDataQueryHelper.getAppInstallList(true);
	}
}
