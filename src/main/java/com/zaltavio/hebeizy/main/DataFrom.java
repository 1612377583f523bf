package com.zaltavio.hebeizy.main;

import com.zaltavio.android.apps.AppInstallInfo;

import java.util.List;

/**
 * Where the installed-app entries come from.
 */
public interface DataFrom {

	public List<AppInstallInfo> getData();
}
