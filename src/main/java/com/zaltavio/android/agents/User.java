/*
 * Holds a user's identity, credentials and flags as plain fields that the logon manager changes in
 * place. Only askWithoutWifi is persisted, per uid, by save and load. The fixed serialVersionUID
 * keeps serialized copies readable as long as the fields keep the same types.
 */
package com.zaltavio.android.agents;

import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * The logged (or a remembered) user of the agent services.
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	private String uid;
	/**
	 * The password as typed at logon; keepAliveLogged uses it to log on again.
	 */
	private String password;
	private String name;
	/**
	 * The TNAME value of the logon answer, sent as the "authcode" header on validate and logout
	 * requests.
	 */
	private String authCode;
	private String departmentId;
	private String departmentName;
	private String mobile;
	private String mailPassword;
	private String avatarStr;
	/**
	 * Set true after a full or CA logon and false on logout.
	 */
	private boolean logged;
	private boolean enabled;
	private boolean remembePwd;
	/**
	 * Defaults to true, the same default load uses when nothing was saved.
	 */
	private boolean askWithoutWifi = true;

	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAuthCode() { return authCode; }
	public void setAuthCode(String authCode) { this.authCode = authCode; }
	public String getDepartmentId() { return departmentId; }
	public void setDepartmentId(String departmentId) { this.departmentId = departmentId; }
	public String getDepartmentName() { return departmentName; }
	public void setDepartmentName(String departmentName) { this.departmentName = departmentName; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getMailPassword() { return mailPassword; }
	public void setMailPassword(String mailPassword) { this.mailPassword = mailPassword; }
	public String getAvatarStr() { return avatarStr; }
	public void setAvatarStr(String avatarStr) { this.avatarStr = avatarStr; }
	public boolean isLogged() { return logged; }
	public void setLogged(boolean logged) { this.logged = logged; }
	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
	public boolean isRemembePwd() { return remembePwd; }
	public void setRemembePwd(boolean remembePwd) { this.remembePwd = remembePwd; }
	/** Whether to ask before downloading away from Wi-Fi. */
	public boolean isAskWithoutWifi() { return askWithoutWifi; }
	public void setAskWithoutWifi(boolean askWithoutWifi) { this.askWithoutWifi = askWithoutWifi; }

	/** Keeps the user's own settings under the user's uid. @return whether they were written */
	public boolean save(SharedPreferences preferences) {
		// Without a uid there is no key, so nothing is written and false is returned; otherwise
		// commit writes synchronously and reports whether it succeeded.
		if (uid == null) return false;
		return preferences.edit().putBoolean("user." + uid + ".askWithoutWifi", askWithoutWifi).commit();
	}

	/** Reads back what {@link #save} kept for this uid. */
	public void load(SharedPreferences preferences) {
		// Without a uid the current value is kept; with one, a missing key gives true, e.g. uid
		// "u1" reads key "user.u1.askWithoutWifi".
		if (uid == null) return;
		askWithoutWifi = preferences.getBoolean("user." + uid + ".askWithoutWifi", true);
	}
}
