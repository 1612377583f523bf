/*
 * Mirrors the JSON answer of the approval detail query as nested beans with getters and setters,
 * so a JSON parser can fill them by property name. The outer object carries result and details.
 * details holds one CheckinfoBean and two lists: CheckuserBean for the people on the request and
 * RecordBean for what they did. Both kinds carry userName, the only field that ties a record to a
 * person and so to a realName.
 */
package com.zaltavio.hebeizy.publiccloud.entity;

import java.util.List;

/**
 * A leave request's detail (appinterface/user/approvalDetail): the request itself (checkinfo),
 * its approvers (role 1) and copied readers (role 2) (checkuser), and what each did (record:
 * operate 1 agreed, 2 refused, with a remark).
 */
public class ApprovalDetailEntity {
    /**
     * Kept as text, exactly as the server sends it.
     */
    private String result;
    /**
     * Stays null if the JSON has no details key, so nested reads need a null check first.
     */
    private DetailsBean details;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DetailsBean getDetails() {
        return details;
    }

    public void setDetails(DetailsBean details) {
        this.details = details;
    }

    /**
     * The nested classes are static, so a parser can create them without an outer instance.
     */
    public static class DetailsBean {
        private CheckinfoBean checkinfo;
        /**
         * Stays null when the key is absent, while an empty JSON array gives an empty list.
         */
        private List<CheckuserBean> checkuser;
        private List<RecordBean> record;

        public CheckinfoBean getCheckinfo() {
            return checkinfo;
        }

        public void setCheckinfo(CheckinfoBean checkinfo) {
            this.checkinfo = checkinfo;
        }

        public List<CheckuserBean> getCheckuser() {
            return checkuser;
        }

        public void setCheckuser(List<CheckuserBean> checkuser) {
            this.checkuser = checkuser;
        }

        public List<RecordBean> getRecord() {
            return record;
        }

        public void setRecord(List<RecordBean> record) {
            this.record = record;
        }

        /** The request: who asked (checkname), status 1 pending, 2 agreed, 3 refused, leave type 1.., dates, reason, pictures. */
        public static class CheckinfoBean {
            private String checkname;
            /**
             * An int, so a missing status reads as 0, which is none of 1, 2 or 3.
             */
            private int status;
            /**
             * The leave type number arrives as a string, for example "2", and must be parsed
             * before it is compared or used as an index.
             */
            private String type;
            private String startDate;
            private String endDate;
            private String remark;
            /**
             * Up to three pictures, each in its own field; an absent one stays null.
             */
            private String image1;
            private String image2;
            private String image3;

            public String getCheckname() {
                return checkname;
            }

            public void setCheckname(String checkname) {
                this.checkname = checkname;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getImage1() {
                return image1;
            }

            public void setImage1(String image1) {
                this.image1 = image1;
            }

            public String getImage2() {
                return image2;
            }

            public void setImage2(String image2) {
                this.image2 = image2;
            }

            public String getImage3() {
                return image3;
            }

            public void setImage3(String image3) {
                this.image3 = image3;
            }
        }

        public static class CheckuserBean {
            private String userName;
            private String realName;
            /**
             * Also an int, so a missing role reads as 0, which is neither approver nor reader.
             */
            private int role;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getRealName() {
                return realName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public int getRole() {
                return role;
            }

            public void setRole(int role) {
                this.role = role;
            }
        }

        public static class RecordBean {
            private String userName;
            /**
             * A missing operate reads as 0, which is neither agreed nor refused.
             */
            private int operate;
            /**
             * The remark given with this action; the request's own reason is CheckinfoBean's
             * remark.
             */
            private String remark;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public int getOperate() {
                return operate;
            }

            public void setOperate(int operate) {
                this.operate = operate;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
