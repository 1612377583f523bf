/*
 * Holds a folder-list response: the result and errormsg strings and a list of folders, each with a
 * name and a code, behind plain getters and setters that do no checking.
 */
package com.zaltavio.hebeizy.work.entity;

import java.util.List;

/**
 * Response of document/directoryList: result "1" on success and the user's document folders.
 */
public class WordMulvliebiaoEntity {
    /**
     * A String, so a success check must compare text such as "1", not a number.
     */
    private String result;
    private String errormsg;
    /**
     * Null until setDirectoryList is called, so a missing list and an empty list are different
     * states for callers.
     */
    private List<DirectoryListBean> directoryList;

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

    public List<DirectoryListBean> getDirectoryList() {
        return directoryList;
    }

    public void setDirectoryList(List<DirectoryListBean> directoryList) {
        this.directoryList = directoryList;
    }

    /** One folder: its display name and its code. */
    public static class DirectoryListBean {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
