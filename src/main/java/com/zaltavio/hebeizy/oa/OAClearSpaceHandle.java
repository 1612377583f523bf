/*
 * Reports and frees the storage used by the user's Remind data for the maintenance clear-space
 * mechanism. getSize measures the Remind folder under the user's data directory, while excute and
 * getDeleteSize both call ClearSpaceUtils.deleteRemeindAttam, differing only in its boolean flag.
 */
package com.zaltavio.hebeizy.oa;

import android.content.Context;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.agents.User;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.hebeizy.cms.help.ClearSpaceUtils;
import com.zaltavio.hebeizy.deamon.maintain.ClearSpaceHandle;

import java.io.File;
import java.io.IOException;

public class OAClearSpaceHandle implements ClearSpaceHandle {
	private Context mContext;
	public static final String REMIND = LocalDataMeta.Remind
			.getDataCode();

	/**
	 * @param context
	 */
	public OAClearSpaceHandle(Context context) {
		super();
		mContext = context;
	}

	@Override
	public void excute() {
		ClearSpaceUtils.deleteRemeindAttam(mContext, true);
	}

	@Override
	public long getSize() {
		User user = ContextLogonManager.get(mContext).getLoggedUser();
		// If not logged in, tries to restore the remembered session, but the uid below is still
		// read from the User fetched before the restore.
		if (!user.isLogged()) {
			ContextLogonManager.get(mContext).restoreRememberedLoggedSession();
		}
		try {
			File userDataDirectory = FileUtils.getUserDataDirectory(user.getUid());
			if(userDataDirectory.exists()){
				File tempDir = new File(userDataDirectory, LocalDataMeta.Remind.getDataCode());
				if(tempDir != null && tempDir.exists()){
					return FileUtils.sizeOfDirectory(tempDir);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached when the data directory or Remind folder is missing, or when sizing throws
		// IOException.
		return 0;
	}

	@Override
	public long getDeleteSize() {
		return ClearSpaceUtils.deleteRemeindAttam(mContext, false);
	}

}
