/*
 * Holds one response for a task list: a result string, an error message, two counters and a list
 * of ListBean items. Every field is reached only through a plain getter and setter, with no checks
 * or conversion. Fields typed Object are kept and returned as given, so any cast or formatting
 * falls to the caller.
 */
package com.zaltavio.hebeizy.tongyidb;

import java.util.List;

public class TongyidbEntity {

    /**
     * Until set, the String and list fields are null and the two int counters are 0.
     */
    private String result;
    private String errormsg;
    /**
     * Because the counters are plain ints, an unset count reads as 0 rather than null.
     */
    private int unDidCount;
    private int unReadCount;

    /**
     * getList and setList hand over the list reference itself, so changes made through one holder
     * are seen by every other holder of the same list.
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

    public int getUnDidCount() {
        return unDidCount;
    }

    public void setUnDidCount(int unDidCount) {
        this.unDidCount = unDidCount;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One task item. As a static nested class it can be created without an outer TongyidbEntity
     * instance.
     */
    public static class ListBean {
        /**
         * Under JavaBeans naming the getTId and setTId pair below describes a property called TId,
         * not tId, because the first two letters after "get" are both capitals. Tools that match
         * bean properties to keys by name see TId.
         */
        private String tId;
        private String taskId;
        private String flatName;
        /**
         * Object-typed fields such as this one accept any value and return it unchanged; a reader
         * has to check its runtime type before using it as text or a number.
         */
        private Object systemName;
        private String taskType;
        private String sysIcon;
        private String taskName;
        private String itemId;
        private String itemName;
        private Object instId;
        private Object instName;
        private Object formSetId;
        private Object formSetName;
        private Object sourceItemId;
        private Object sourceItemName;
        private String receiverAccount;
        private String receiverName;
        private String createTime;
        private String taskUrl;
        /**
         * status is an int, so an item whose status was never set reads as 0.
         */
        private int status;
        private Object statuses;
        /**
         * This per-item unReadCount is an Object and is separate from the outer class's int
         * unReadCount of the same name; setting one does not touch the other.
         */
        private Object unReadCount;
        private Object itemType;
        private Object sender;
        private Object senderId;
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

        public String getTaskUrl() {
            return taskUrl;
        }

        public void setTaskUrl(String taskUrl) {
            this.taskUrl = taskUrl;
        }

        /**
         * Returns 0 when no status was set, never null.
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
