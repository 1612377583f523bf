/*
 * Holds the metadata of one available app build, covering version, display, link and file fields,
 * with identity resting on id alone.
 */
package com.zaltavio.android.apps;

import java.util.Date;

public class AppInfo {
	public String id;
	public String title;
	public Date updateTime;
	public int versionCode;
	public String versionName;
	public String logURL;
	public String newFunctionUrl;
	public String processMimeType;
	public String fileShortName;
	public int forceUp;
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AppInfo other = (AppInfo) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
}
