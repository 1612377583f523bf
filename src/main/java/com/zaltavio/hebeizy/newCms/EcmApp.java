/*
 * Registers an app whose configuration step hooks into storage maintenance: loadConfig adds an
 * EcmAppClearSpaceHandle to MaintainHelper under the app name. The handle passes each operation to
 * ClearSpaceUtils, using a LocalDataMeta built from that name.
 */
package com.zaltavio.hebeizy.newCms;

import android.content.Context;

import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.hebeizy.cms.help.ClearSpaceUtils;
import com.zaltavio.hebeizy.deamon.maintain.ClearSpaceHandle;
import com.zaltavio.hebeizy.deamon.maintain.MaintainHelper;
import com.zaltavio.hebeizy.main.App;

public class EcmApp extends App {

	private String ecmAppName;

	public EcmApp(String appName) {
		super();
		this.ecmAppName = appName;
	}

	@Override
	public void loadConfig(Context context) {
		MaintainHelper.addHandle(ecmAppName, new EcmAppClearSpaceHandle(context, ecmAppName));
	}


	public class EcmAppClearSpaceHandle implements ClearSpaceHandle {
		private Context mContext;
		private String appName;
		private LocalDataMeta mDataMeta;

		public EcmAppClearSpaceHandle(Context context, String appName) {
			mContext = context;
			this.appName = appName;
			mDataMeta = new LocalDataMeta(this.appName, null, null, null, 0, 0);
		}

		@Override
		public void excute() {
			// excute and getDeleteSize make the same ClearSpaceUtils.ecmDeleteAttr call and differ
			// only in the final flag, true here and false there.
			ClearSpaceUtils.ecmDeleteAttr(mDataMeta, 7, mContext, true);
		}

		@Override
		public long getSize() {
			return ClearSpaceUtils.getSize(mDataMeta);
		}

		@Override
		public long getDeleteSize() {
			// This returns the long that ecmDeleteAttr gives when called with the final flag set
			// to false.
			return ClearSpaceUtils.ecmDeleteAttr(mDataMeta, 7, mContext, false);
		}

	}
}
