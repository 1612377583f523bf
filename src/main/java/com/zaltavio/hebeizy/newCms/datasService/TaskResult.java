/*
 * Carries the outcome of a background document task as one integer code plus the data that goes
 * with it. The code is a bit field: bit 3 (8) marks document-detail tasks and bit 4 (16) marks
 * attachment tasks. The low bits tell start, complete, error, progress and cancel apart. Each
 * setter writes its code and fields onto the same instance and returns it for chaining, and the
 * static is...Task checks read only the category bit.
 */
package com.zaltavio.hebeizy.newCms.datasService;

import com.zaltavio.hebeizy.newCms.entity.DocDetail;

import java.io.Serializable;

public class TaskResult implements Serializable {
    /**
     * Codes with neither category bit set, so isGetDetailsTask and isGetAttachmentTask both return
     * false for them.
     */
    public static final int COMPLETE_TASK = 0B0000;
    public static final int ERROR_TASK = 0B0001;
    /**
     * Category bit on its own; e.g. ERROR_GET_DETAILS_TASK is 0b1011, and 0b1011 & 0b1000 = 8, so
     * it counts as a details task.
     */
    public static final int TASK_GET_DETAILS = 0B1000;
    public static final int START_GET_DETAILS_TASK = 0B1001;
    public static final int COMPLETE_GET_DETAILS_TASK = 0B1010;
    public static final int ERROR_GET_DETAILS_TASK = 0B1011;
    public static final int TASK_GET_ATTACHMENT = 0B10000;
    public static final int START_GET_ATTACHMENT_TASK = 0B10001;
    public static final int COMPLETE_GET_ATTACHMENT_TASK = 0B10010;
    public static final int ERROR_GET_ATTACHMENT_TASK = 0B10011;
    /**
     * Progress update for a running download, carrying the total and finished lengths.
     */
    public static final int DOWNLOADED_GET_ATTACHMENT_TASK = 0B10100;
    public static final int CANCEL_GET_ATTACHMENT_TASK = 0B10101;
    private static final long serialVersionUID = -8364055335051591096L;
    private String paperId;
    private String contentId;
    private int resultCode;
    private DocDetail document;
    private Throwable e;
    private long countLength;
    private long finishedLength;

    public int getResultCode() {
        return resultCode;
    }

    public DocDetail getDocument() {
        return document;
    }

    public Throwable getE() {
        return e;
    }

    public String getId() {
        return paperId;
    }

    public String getContentId() {
        return contentId;
    }

    public long getCountLength() {
        return countLength;
    }

    public long getFinishedLength() {
        return finishedLength;
    }

    /**
     * Setters never clear fields they don't write, so reusing one instance keeps earlier values
     * such as an old Throwable or paperId.
     */
    public TaskResult setCompleteTask(int resultCode,
                                      DocDetail document) {
        this.resultCode = resultCode;
        this.document = document;
        return this;
    }

    public TaskResult setErrorTask(int resultCode, Throwable e) {
        this.resultCode = resultCode;
        this.e = e;
        return this;
    }

    public TaskResult setStartGetDeatilsTask() {
        this.resultCode = START_GET_DETAILS_TASK;
        return this;
    }

    public TaskResult setCompleteGetDeatilsTask(String paperid, DocDetail document) {
        this.paperId = paperid;
        this.resultCode = COMPLETE_GET_DETAILS_TASK;
        this.document = document;
        return this;
    }

    public TaskResult setErrorGetDeatilsTask(String paperid, Throwable e) {
        this.paperId = paperid;
        this.e = e;
        this.resultCode = ERROR_GET_DETAILS_TASK;
        return this;
    }


    public TaskResult setStartGetAttachmentTask() {
        this.resultCode = START_GET_ATTACHMENT_TASK;
        return this;
    }

    /**
     * Only this setter fills countLength and finishedLength; the name argument is stored as
     * contentId.
     */
    public TaskResult setDownloadGetAttachmentTask(String paperId, String name, long allLength, long finishLength) {
        this.resultCode = DOWNLOADED_GET_ATTACHMENT_TASK;
        this.paperId = paperId;
        this.contentId = name;
        this.countLength = allLength;
        this.finishedLength = finishLength;
        return this;
    }

    public TaskResult setCompleteGetAttachmentTask(String paperId, String name) {
        this.resultCode = COMPLETE_GET_ATTACHMENT_TASK;
        this.paperId = paperId;
        this.contentId = name;
        return this;
    }

    public TaskResult setCancelGetAttachmentTask(String paperId, String name) {
        this.resultCode = CANCEL_GET_ATTACHMENT_TASK;
        this.paperId = paperId;
        this.contentId = name;
        return this;
    }

    public TaskResult setErrorGetAttachmentTask(String paperId, String name, Throwable e) {
        this.resultCode = ERROR_GET_ATTACHMENT_TASK;
        this.paperId = paperId;
        this.contentId = name;
        this.e = e;
        return this;
    }

    public static boolean isGetDetailsTask(int resultcode) {
        return (resultcode & TASK_GET_DETAILS) != 0;
    }

    /**
     * Attachment codes run from 16 to 21 and all have bit 4 set, while details codes (8 to 11)
     * lack it, so the two checks never both hold for these constants.
     */
    public static boolean isGetAttachmentTask(int resultcode) {
        return (resultcode & TASK_GET_ATTACHMENT) != 0;
    }

}
