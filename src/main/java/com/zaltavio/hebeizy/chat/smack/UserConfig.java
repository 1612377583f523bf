/*
 * Holds one user configuration record (its id, name, version and configs text) as plain strings
 * with getters and setters. It also declares the string keys for the XML nodes and business
 * messages that carry such records. The SETTING_ constants are the three notification modes, and
 * the CONFIGID_ constants name two config ids.
 */
package com.zaltavio.hebeizy.chat.smack;

/**
 * IM用户配置信息实体类
 * 
 */
public class UserConfig {
	/** 设置节点 */
	public static final String CONFIGS = "CONFIGS";
	public static final String CONFIGNAME = "CONFIGNAME";
	public static final String CONFIGID = "CONFIGID";
	public static final String CONFIGVERSION = "CONFIGVERSION";
	/** 获取用户配置返回 */
	public static final String BUSSNESS_MGETUSERCONFIGRET = "MGetUserConfigRet";
	/** 设置配置信息 */
	public static final String BUSSNESS_SETUSERCONFIG = "SetUserConfig";

	/** 第三方 配置名称 */
	public static final String CONFIGID_THIRDAPP = "ThirdAppSetting";
	/** Club配置名称 */
	public static final String CONFIGID_CLUB = "ClubSetting";

	/** 消息通知提醒设定：默认：default  只提醒数字：onlyNumber  不提醒：noRemind */
	public static final String SETTING_DEFAULT = "default";
	public static final String SETTING_ONLYNUMBER = "onlyNumber";
	public static final String SETTING_NOREMIND = "noRemind";
	/**
	 * Filled through the setters only, so each field stays null until set.
	 */
	private String mConfigId;
	private String mConfigName;
	/**
	 * Kept as one raw string; nothing here parses it, so readers must interpret its format
	 * themselves.
	 */
	private String mConfigs;
	private String mConfigVersion;

	public String getConfigId() {
		return mConfigId;
	}

	public void setConfigId(String mConfigId) {
		this.mConfigId = mConfigId;
	}

	public String getConfigName() {
		return mConfigName;
	}

	public void setConfigName(String mConfigName) {
		this.mConfigName = mConfigName;
	}

	public String getConfigs() {
		return mConfigs;
	}

	public void setConfigs(String mConfigs) {
		this.mConfigs = mConfigs;
	}

	public String getConfigVersion() {
		return mConfigVersion;
	}

	public void setConfigVersion(String mConfigVersion) {
		this.mConfigVersion = mConfigVersion;
	}

}
