/*
 * Carries a single int message value, exposed read-only through getMsg.
 */
package com.zaltavio.hebeizy.tongyidb;

public class EventbusDbyb {
    public int getMsg() {
        return mMsg;
    }

    private int  mMsg;
}
