/*
 * Mutable, serializable status message for one file task: a result code plus whichever of file,
 * error, lengths and file name that code uses. Each set…Task method sets the code and its fields
 * together and returns this, so a result can be built in one expression, e.g. new
 * IMFileTaskResult().setProgressDownloadFileTask("a.jpg", 1000, 250).
 */
package com.zaltavio.hebeizy.chat.util;

import java.io.File;
import java.io.Serializable;

public class IMFileTaskResult implements Serializable {

    /**
     * Codes 0 and 1 are generic; 16 names the download task type passed to execute, and 17 to 21
     * are the states of one download.
     */
    public final static int COMPLETE_TASK = 0;
    public final static int ERROR_TASK = 1;


    public final static int TASK_DOWNLOAD_FILE = 16;//下载文件任务
    public final static int START_DOWNLOAD_FILE_TASK = 17;//开始下载文件
    public final static int COMPLETE_DOWNLOAD_FILE_TASK = 18;//下载文件已完成
    public final static int ERROR_DOWNLOAD_FILE_TASK = 19;//下载文件错误
    public final static int PROGRESS_DOWNLOAD_FILE_TASK = 20;//下载文件进度
    public final static int CANCEL_DOWNLOAD_FILE_TASK = 21;
    /**
     * Fixed so Java serialization does not derive its own id from the class shape.
     */
    private static final long serialVersionUID = 6939025914748957419L;
    private int resultCode;
    private File file;
    private Throwable e;
    /**
     * Read by IMPicDownloadTask as the total length, which it divides finishedLength by to get a
     * percentage.
     */
    private long countLength;
    private long finishedLength;
    private String fileName;


    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public Throwable getE() {
        return e;
    }

    public void setE(Throwable e) {
        this.e = e;
    }

    public long getCountLength() {
        return countLength;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    public long getFinishedLength() {
        return finishedLength;
    }

    public void setFinishedLength(long finishedLength) {
        this.finishedLength = finishedLength;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The state setters overwrite only their own fields, so a reused object keeps lengths or an
     * error from an earlier state.
     */
    public IMFileTaskResult setStartDownloadFileTask() {
        this.resultCode = START_DOWNLOAD_FILE_TASK;
        return this;
    }

    public IMFileTaskResult setCompleteDownloadFileTask(String fileName) {
        this.resultCode = COMPLETE_DOWNLOAD_FILE_TASK;
        this.fileName = fileName;
        return this;
    }

    public IMFileTaskResult setCancelDownloadFileTask(String fileName) {
        this.resultCode = CANCEL_DOWNLOAD_FILE_TASK;
        this.fileName = fileName;
        return this;
    }

    public IMFileTaskResult setErrorDownloadFileTask(String fileName, Throwable e) {
        this.resultCode = ERROR_DOWNLOAD_FILE_TASK;
        this.fileName = fileName;
        this.e = e;
        return this;
    }

    /**
     * numberOfWritten is stored as countLength, the value IMPicDownloadTask treats as the total;
     * finished is stored as the amount done so far.
     */
    public IMFileTaskResult setProgressDownloadFileTask(String fileName, long numberOfWritten, long finished) {
        this.resultCode = PROGRESS_DOWNLOAD_FILE_TASK;
        this.fileName = fileName;
        this.countLength = numberOfWritten;
        this.finishedLength = finished;
        return this;
    }
}
