/*
 * Holds one shared file's metadata as strings. toString is there for logging, and getRealName
 * derives a local file name from the id plus the suffix of the file name.
 */
package com.zaltavio.hebeizy.group.entities;

import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.hebeizy.group.GsonUtils;

public class FileEntity implements GsonUtils.IGsonEntity {
    public String fileId;//文件ID
    public String clubId;//文件所在的群组Id
    public String fileName; //文件名称
    public String fileSize; //文件大小
    public String fileType; //文件类型(后缀名)
    public String sender; //上传者
    public String createTime; //创建时间
    public String path; //共享路径
    public String url; //http下载的url
    public String state; //下载状态
    public String realId;// .doc .xls文件的id

    @Override
    public String toString() {
        return "FileEntity{" +
                "fileId='" + fileId + '\'' +
                ", clubId='" + clubId + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", fileType='" + fileType + '\'' +
                ", sender='" + sender + '\'' +
                ", createTime='" + createTime + '\'' +
                ", path='" + path + '\'' +
                ", url='" + url + '\'' +
                ", state='" + state + '\'' +
                ", realId='" + realId + '\'' +
                '}';
    }

    /**
     * .doc .xls文件的id 和 本地文件名
     */
    public String getRealName() {
        // Joins fileId with whatever FileUtils.getSuffix returns for fileName. If that were ".doc"
        // and fileId were "42", the result would be "42.doc"; a null fileId puts the text "null"
        // in front.
        return fileId + FileUtils.getSuffix(fileName);
    }
}
