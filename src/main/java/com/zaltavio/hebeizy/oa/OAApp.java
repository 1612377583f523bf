/*
 * On config load, registers an OAClearSpaceHandle with MaintainHelper under the Remind data code
 * so maintenance can size and clear that data.
 */
package com.zaltavio.hebeizy.oa;

import android.content.Context;

import com.zaltavio.hebeizy.deamon.maintain.MaintainHelper;
import com.zaltavio.hebeizy.main.App;

public class OAApp extends App {

	@Override
	public void loadConfig(Context context) {
		MaintainHelper.addHandle(OAClearSpaceHandle.REMIND, new OAClearSpaceHandle(context));
	}
}
