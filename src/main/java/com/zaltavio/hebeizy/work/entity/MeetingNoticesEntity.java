/*
 * Data holder for a meeting-notice response: a result string, a message string and a list of
 * notice beans. OaNewsAdapter shows each bean's noticeTitle and startTime in a row, and the other
 * bean fields are only stored and returned here. Nothing is validated, so unset strings and lists
 * stay null.
 */
package com.zaltavio.hebeizy.work.entity;

import java.util.List;

public class MeetingNoticesEntity {


    private String result;
    private String msg;
    /**
     * Null when never set. A null list passed to OaNewsAdapter counts as zero rows.
     */
    private List<MeetingNoticeListBean> meetingNoticeList;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<MeetingNoticeListBean> getMeetingNoticeList() {
        return meetingNoticeList;
    }

    public void setMeetingNoticeList(List<MeetingNoticeListBean> meetingNoticeList) {
        this.meetingNoticeList = meetingNoticeList;
    }

    /**
     * One notice entry. mId is read and written through getMId and setMId, whose names capitalise
     * the m.
     */
    public static class MeetingNoticeListBean {
        private String taskId;
        private String flatName;
        private String mId;
        /**
         * Kept as a String, not a date type, so OaNewsAdapter shows it exactly as stored, with no
         * parsing or formatting.
         */
        private String startTime;
        private String address;
        /**
         * Shown as the row title by OaNewsAdapter.binddata, which passes it straight to
         * TextView.setText.
         */
        private String noticeTitle;
        private String detailUrl;
        private String receiverAccount;
        /**
         * These four fields are typed Object, so they hold whatever value is set, and readers must
         * check the runtime type before casting.
         */
        private Object departmentCode;
        private Object meetingForm;
        private Object publisher;
        private Object createTime;


        public String getMId() {
            return mId;
        }

        public void setMId(String mId) {
            this.mId = mId;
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

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public void setNoticeTitle(String noticeTitle) {
            this.noticeTitle = noticeTitle;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public Object getMeetingForm() {
            return meetingForm;
        }

        public void setMeetingForm(Object meetingForm) {
            this.meetingForm = meetingForm;
        }

        public Object getPublisher() {
            return publisher;
        }

        public void setPublisher(Object publisher) {
            this.publisher = publisher;
        }


        /**
         * createTime here is an Object, unlike the String createTime in OAEntivity.ListBean, so
         * values from the two beans cannot be treated alike without a cast.
         */
        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }


        public String getReceiverAccount() {
            return receiverAccount;
        }

        public void setReceiverAccount(String receiverAccount) {
            this.receiverAccount = receiverAccount;
        }

        public Object getDepartmentCode() {
            return departmentCode;
        }

        public void setDepartmentCode(Object departmentCode) {
            this.departmentCode = departmentCode;
        }
    }
}
