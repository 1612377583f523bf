/*
 * Describes one index page picture: id, path, name, times, note, sort order and status.
 */
package com.zaltavio.hebeizy.chat.activity;

public class IndexPageInfo {
    public String picId;
    public String picPath;
    public String picName;
    public String uploadTime;
    public String isChecked;
    public String note;
    public int sort;
    public String releaseTime;
    public int status;
}
