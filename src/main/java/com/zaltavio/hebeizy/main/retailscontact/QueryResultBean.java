/*
 * Holds a list-style query result. Besides result and errormsg inherited from Bean, it keeps a
 * private list of ListEntity records, each a flat set of user, company, contact and department
 * fields with getter and setter pairs. The accessors store and return values as given, with no
 * checks, copies or defaults beyond Java's, so an unset string reads null and an unset int reads
 * 0. ListEntity is a non-static inner class, so creating one directly needs an enclosing
 * QueryResultBean instance.
 */
package com.zaltavio.hebeizy.main.retailscontact;

import com.zaltavio.hebeizy.main.bean.Bean;

import java.util.List;

public class QueryResultBean extends Bean {

    /**
     * Private, unlike Bean's public fields; it is reached only through getList and setList and
     * stays null until set.
     */
    private List<ListEntity> list;

    /**
     * Writes the public result field inherited from Bean, so this setter and direct field access
     * change the same value.
     */
    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Like setResult, this targets the inherited public errormsg field rather than a field
     * declared in this class.
     */
    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getList.
     */
    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * Returns the inherited field, so a value assigned directly to Bean.result is seen here too.
     */
    public String getResult() {
        return result;
    }

    public String getErrormsg() {
        return errormsg;
    }

    /**
     * Returns the stored reference, or null if no list was ever set.
     */
    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Inner rather than static: each instance holds a hidden reference to the QueryResultBean that
     * created it.
     */
    public class ListEntity {

        /**
         * The numeric fields are ints and read 0 when never set. These are userId, userType, sort,
         * type, enabled, state, sex and showPicture.
         */
        private int userId;
        private String userName;
        private String realName;
        private String createTime;
        private int userType;
        private String licenseNo;
        /**
         * Both password and newPassword are kept as ordinary strings and handed back unchanged by
         * their getters.
         */
        private String password;
        private String newPassword;
        private String funcName;
        private String systemCode;
        private String funcCode;
        private String relation;
        private String updateTime;
        private int sort;
        private String companyId;
        private int type;
        private String snName;
        private String email;
        private String mobile;
        private String telephone;
        private String storeName;
        private String departmentId;
        private String officeAddress;
        private String positionId;
        private String positionName;
        /**
         * isFriend and isSend are strings, not booleans; no code here interprets their values.
         */
        private String isFriend;
        private String isSend;
        private String powerId;
        /**
         * enabled and state are plain ints, and no range is enforced when they are set.
         */
        private int enabled;
        /**
         * A single string here, not a collection, despite holding department data.
         */
        private String employeeDepartmentList;
        private int state;
        private String idet;
        private String systemName;
        /**
         * An int whose values have no mapping defined in this class.
         */
        private int sex;
        private String picturePath;
        private int showPicture;
        private String shortCode;

        /**
         * Each setter assigns its argument without validation, so a null string or any int is
         * stored as it stands.
         */
        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public void setLicenseNo(String licenseNo) {
            this.licenseNo = licenseNo;
        }

        /**
         * Stores the value unchanged; nothing here encodes, trims or clears it.
         */
        public void setPassword(String password) {
            this.password = password;
        }

        public void setNewPassword(String newPassword) {
            this.newPassword = newPassword;
        }

        public void setFuncName(String funcName) {
            this.funcName = funcName;
        }

        public void setSystemCode(String systemCode) {
            this.systemCode = systemCode;
        }

        public void setFuncCode(String funcCode) {
            this.funcCode = funcCode;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setSnName(String snName) {
            this.snName = snName;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public void setOfficeAddress(String officeAddress) {
            this.officeAddress = officeAddress;
        }

        public void setPositionId(String positionId) {
            this.positionId = positionId;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        public void setIsFriend(String isFriend) {
            this.isFriend = isFriend;
        }

        public void setIsSend(String isSend) {
            this.isSend = isSend;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        /**
         * Accepts any int, including negatives; no allowed range is checked.
         */
        public void setState(int state) {
            this.state = state;
        }

        public void setIdet(String idet) {
            this.idet = idet;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setPicturePath(String picturePath) {
            this.picturePath = picturePath;
        }

        public void setShortCode(String shortCode) {
            this.shortCode = shortCode;
        }

        /**
         * Each getter returns the stored field directly: an int never set reads 0 and a string
         * never set reads null.
         */
        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getRealName() {
            return realName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getUserType() {
            return userType;
        }

        public String getLicenseNo() {
            return licenseNo;
        }

        public String getPassword() {
            return password;
        }

        public String getNewPassword() {
            return newPassword;
        }

        public String getFuncName() {
            return funcName;
        }

        public String getSystemCode() {
            return systemCode;
        }

        public String getFuncCode() {
            return funcCode;
        }

        public String getRelation() {
            return relation;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getSort() {
            return sort;
        }

        public String getCompanyId() {
            return companyId;
        }

        public int getType() {
            return type;
        }

        public String getSnName() {
            return snName;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public String getOfficeAddress() {
            return officeAddress;
        }

        public String getPositionId() {
            return positionId;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getIsFriend() {
            return isFriend;
        }

        public String getIsSend() {
            return isSend;
        }

        public int getEnabled() {
            return enabled;
        }

        public int getState() {
            return state;
        }

        public String getIdet() {
            return idet;
        }

        public int getSex() {
            return sex;
        }

        public String getPicturePath() {
            return picturePath;
        }

        public String getShortCode() {
            return shortCode;
        }

        /**
         * powerId, employeeDepartmentList, systemName and showPicture keep their getter and setter
         * side by side after the other accessors, and work the same way.
         */
        public String getPowerId() {
            return powerId;
        }

        public void setPowerId(String powerId) {
            this.powerId = powerId;
        }

        public String getEmployeeDepartmentList() {
            return employeeDepartmentList;
        }

        public void setEmployeeDepartmentList(String employeeDepartmentList) {
            this.employeeDepartmentList = employeeDepartmentList;
        }

        public String getSystemName() {
            return systemName;
        }

        public void setSystemName(String systemName) {
            this.systemName = systemName;
        }

        /**
         * An int, so a value never set reads 0 rather than null.
         */
        public int getShowPicture() {
            return showPicture;
        }

        public void setShowPicture(int showPicture) {
            this.showPicture = showPicture;
        }
    }
}
