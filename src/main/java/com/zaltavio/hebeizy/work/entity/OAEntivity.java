/*
 * Data holder for a task-list response: a result string, an error message string and a list of
 * task entries. Each ListBean stores task identity, naming, receiver, URL and status fields, most
 * as Strings or Objects. Its getters and setters only read and write those fields. Nothing checks
 * or converts values, so unset references stay null and status stays 0.
 */
package com.zaltavio.hebeizy.work.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so it can be passed inside an Intent or Bundle; the nested ListBean is also
 * Serializable, so a non-null list is carried along.
 */
public class OAEntivity implements Serializable {


    /**
     * No serialVersionUID is declared, so the runtime derives one from the class structure.
     * Adding, removing or retyping fields can make previously serialized instances unreadable.
     */
    private String result;
    private String errormsg;
    /**
     * Null unless set. The list is serialized along with this object only if the List
     * implementation itself is Serializable, as ArrayList is.
     */
    private List<ListBean> list;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        /**
         * tId and taskId are separate String fields. getTId and setTId capitalise the t in their
         * names.
         */
        private String tId;
        private String createTime;
        private String receiverAccount;
        private String sysIcon;
        private String taskName;
        /**
         * status is the only int field and defaults to 0. A separate Object statuses field sits
         * beside it, and nothing here links the two.
         */
        private int status;
        private String taskType;
        private String itemName;
        private String itemId;
        private String taskId;
        /**
         * flatName is a String here and in MeetingNoticesEntity.MeetingNoticeListBean, so both
         * beans expose it the same way.
         */
        private String flatName;

        private String taskUrl;
        private String receiverName;
        /**
         * The Object-typed fields from here down accept any value. Serialization succeeds only if
         * whatever is stored in them is itself Serializable, since they are written along with the
         * bean.
         */
        private Object systemName;
        private Object instId;
        private Object instName;
        private Object formSetId;
        private Object formSetName;
        private Object sourceItemId;
        private Object sourceItemName;
        private Object statuses;
        /**
         * unReadCount is an Object, not an int, so a caller that needs a number must check and
         * cast or parse it.
         */
        private Object unReadCount;
        private Object itemType;
        private Object sender;
        private Object senderId;
        /**
         * produceTime is an Object while createTime above is a String, so the two times are read
         * differently.
         */
        private Object produceTime;

        public String getTId() {
            return tId;
        }

        public void setTId(String tId) {
            this.tId = tId;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getFlatName() {
            return flatName;
        }

        public void setFlatName(String flatName) {
            this.flatName = flatName;
        }

        public Object getSystemName() {
            return systemName;
        }

        public void setSystemName(Object systemName) {
            this.systemName = systemName;
        }

        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public String getSysIcon() {
            return sysIcon;
        }

        public void setSysIcon(String sysIcon) {
            this.sysIcon = sysIcon;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public Object getInstId() {
            return instId;
        }

        public void setInstId(Object instId) {
            this.instId = instId;
        }

        public Object getInstName() {
            return instName;
        }

        public void setInstName(Object instName) {
            this.instName = instName;
        }

        public Object getFormSetId() {
            return formSetId;
        }

        public void setFormSetId(Object formSetId) {
            this.formSetId = formSetId;
        }

        public Object getFormSetName() {
            return formSetName;
        }

        public void setFormSetName(Object formSetName) {
            this.formSetName = formSetName;
        }

        public Object getSourceItemId() {
            return sourceItemId;
        }

        public void setSourceItemId(Object sourceItemId) {
            this.sourceItemId = sourceItemId;
        }

        public Object getSourceItemName() {
            return sourceItemName;
        }

        public void setSourceItemName(Object sourceItemName) {
            this.sourceItemName = sourceItemName;
        }

        public String getReceiverAccount() {
            return receiverAccount;
        }

        public void setReceiverAccount(String receiverAccount) {
            this.receiverAccount = receiverAccount;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * Returns the stored URL string unchanged; no validation or encoding happens here.
         */
        public String getTaskUrl() {
            return taskUrl;
        }

        public void setTaskUrl(String taskUrl) {
            this.taskUrl = taskUrl;
        }

        /**
         * Returns 0 when status was never set, which cannot be told apart from a stored 0.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getStatuses() {
            return statuses;
        }

        public void setStatuses(Object statuses) {
            this.statuses = statuses;
        }

        public Object getUnReadCount() {
            return unReadCount;
        }

        public void setUnReadCount(Object unReadCount) {
            this.unReadCount = unReadCount;
        }

        public Object getItemType() {
            return itemType;
        }

        public void setItemType(Object itemType) {
            this.itemType = itemType;
        }

        public Object getSender() {
            return sender;
        }

        public void setSender(Object sender) {
            this.sender = sender;
        }

        public Object getSenderId() {
            return senderId;
        }

        public void setSenderId(Object senderId) {
            this.senderId = senderId;
        }

        public Object getProduceTime() {
            return produceTime;
        }

        public void setProduceTime(Object produceTime) {
            this.produceTime = produceTime;
        }
    }
}
