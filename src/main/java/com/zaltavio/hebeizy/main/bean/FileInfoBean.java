/*
 * Extends a directory entry with file type, path, size and local path, and tracks download
 * progress and download status for that file.
 */
package com.zaltavio.hebeizy.main.bean;

public class FileInfoBean extends DiskDirectoryReaultBean.DirectoryBean {

    /**
     * 无下载
     */
    public static final int NODOWNLOAD = 0;
    /**
     * 下载中
     */
    public static final int DOWNLOADING = 1;
    /**
     * 下载完成
     */
    public static final int DOWNLOADED = 2;
    /**
     * 下载失败
     */
    public static final int DOWNLOAD_ERROR = 3;

    public String type;
    public String path;
    public long size;

    private int progress;//下载进度
    /**
     * Holds one of the four status constants above and starts at NODOWNLOAD.
     */
    private int downloadStatus = NODOWNLOAD;//0--未下载，1--下载中，2--下载完成，3--下载失败
    public String localPath;

    //更新下载进度
    public void setProgress(long finishLength, long allLenght) {
        // A zero total becomes -1, so the division cannot divide by zero. The result is then minus
        // the finished count times 100.
        if (allLenght == 0) {
            allLenght = -1;
        }
        this.progress = (int) (finishLength * 100 / allLenght);
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    //更新下载状态
    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj || !(obj instanceof FileInfoBean)) {
            return false;
        }
        // Two files count as equal when their ids are equal; every other field is ignored.
        FileInfoBean infoBean = (FileInfoBean) obj;
        return this.id.equals(infoBean.id);
    }



}
