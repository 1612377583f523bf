/*
 * Holds a response with a result string, an errormsg string and a list of per-platform unread
 * counts. Every member is a plain getter or setter with no checks and no defaults beyond Java's
 * own.
 */
package com.zaltavio.hebeizy.work.entity;

import java.util.List;

/**
 * Unread counts of the unified to-do list, one per platform (flatName) the tasks come from.
 */
public class TydbunReadCountEntity {

    private String result;
    private String errormsg;
    /**
     * Stays null until setCount is called, so callers must handle a null list as well as an empty
     * one.
     */
    private List<CountBean> count;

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

    public List<CountBean> getCount() {
        return count;
    }

    public void setCount(List<CountBean> count) {
        this.count = count;
    }

    public static class CountBean {
        private String flatName;
        /**
         * A primitive int, so a bean whose count was never set reads 0 rather than null.
         */
        private int unReadCount;

        public String getFlatName() {
            return flatName;
        }

        public void setFlatName(String flatName) {
            this.flatName = flatName;
        }

        public int getUnReadCount() {
            return unReadCount;
        }

        public void setUnReadCount(int unReadCount) {
            this.unReadCount = unReadCount;
        }
    }
}
