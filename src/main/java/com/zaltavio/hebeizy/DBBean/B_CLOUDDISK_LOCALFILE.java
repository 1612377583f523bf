package com.zaltavio.hebeizy.DBBean;

import org.litepal.crud.DataSupport;

/**
 * LitePal table row for one cloud-disk file known on this device; downloadStatus starts at 0 and
 * downType tells download records from upload records.
 */
public class B_CLOUDDISK_LOCALFILE extends DataSupport {

    public String fileId;  //文件ID
    public String path;  //网盘中存储路径
    public String type; //是否是文件夹
    public String name;
    public String createtime;
    public String updatetime;
    public long size;
    public String localPath;  //本地存储位置
    public int downloadStatus = 0; //下载状态 未下载 0  已下载 1  下载中 2 下载失败 3
    public int downType;   // 0 是下载文件类型  1是上传文件类型
}
