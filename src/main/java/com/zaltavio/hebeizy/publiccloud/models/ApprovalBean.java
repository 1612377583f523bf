/*
 * Holds the data of an approval list reply as plain getters and setters with no checks or logic.
 * The outer object carries a result string, an error message and a list of ListEntity rows. Each
 * row describes one approval record. Values are only stored and returned, so any parsing or
 * meaning is up to callers.
 */
package com.zaltavio.hebeizy.publiccloud.models;

import java.util.List;

/**
 * 审批列表Bean
 */
public class ApprovalBean {

    /**
     * Setters store whatever they are given, including null, and these fields stay null until set.
     */
    private String result;
    private String errormsg;
    /**
     * getList returns the same reference that setList stored, without a copy, so changes made
     * through either side show in both.
     */
    private List<ListEntity> list;

    public void setResult(String result) {
        this.result = result;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public String getResult() {
        return result;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * ListEntity is an inner, non-static class, so creating one with new needs an enclosing
     * ApprovalBean instance, as in bean.new ListEntity().
     */
    public class ListEntity {

        private String approvalid;
        /**
         * status is the only primitive field, so it reads 0 when never set, while every other
         * field reads null.
         */
        private int status;
        /**
         * isreaded is kept as text rather than a boolean, so callers must compare its string
         * value.
         */
        private String isreaded;
        private String applytime;
        private String checkname;
        private String startDate;
        private String endDate;
        private String leaveType;
        private String updatetime;
        private String lastuser;
        private String lastusername;
        private String lastuseroperate;
        private String checkrealname;

        public String getCheckrealname() {
            return checkrealname;
        }

        public void setCheckrealname(String checkrealname) {
            this.checkrealname = checkrealname;
        }


        public void setLastusername(String lastusername) {
            this.lastusername = lastusername;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setLastuseroperate(String lastuseroperate) {
            this.lastuseroperate = lastuseroperate;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setApprovalid(String approvalid) {
            this.approvalid = approvalid;
        }

        public void setLastuser(String lastuser) {
            this.lastuser = lastuser;
        }

        public void setCheckname(String checkname) {
            this.checkname = checkname;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setIsreaded(String isreaded) {
            this.isreaded = isreaded;
        }

        public void setApplytime(String applytime) {
            this.applytime = applytime;
        }

        public void setLeaveType(String leaveType) {
            this.leaveType = leaveType;
        }

        public String getLastusername() {
            return lastusername;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getLastuseroperate() {
            return lastuseroperate;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public int getStatus() {
            return status;
        }

        public String getApprovalid() {
            return approvalid;
        }

        public String getLastuser() {
            return lastuser;
        }

        public String getCheckname() {
            return checkname;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getIsreaded() {
            return isreaded;
        }

        public String getApplytime() {
            return applytime;
        }

        public String getLeaveType() {
            return leaveType;
        }


    }
}
