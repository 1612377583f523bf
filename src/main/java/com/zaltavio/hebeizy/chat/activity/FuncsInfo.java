/*
 * Holds one function entry's fields: system, code, name, type, page URL, logo and state flags.
 */
package com.zaltavio.hebeizy.chat.activity;

public class FuncsInfo {
  public String	systemCode;
  public String systemName;
  public String funcCode;
  public String funcName;
  public int enable;
  public String funcType;
  public String createTime;
  public String htmlUrl;
  public String funcLogo;
  public int state;
}
