/*
 * Event object that carries one string tag set in the constructor. The three static strings
 * provide tag values to compare it against with equals.
 */
package com.zaltavio.hebeizy.work.entity;

public class MyFirstEventEntity {

    public static String WHICH_EVENT_OA="which_event_oa";
    public static String WHICH_EVENT_WORKFRAG="which_event_workfrag";
    public static String WHICH_EVENT_OANEWS="which_event_oanews";
    private String mWhichEvent;

    private int mMsg;
    public MyFirstEventEntity(String whichEvent){
        this.mWhichEvent=whichEvent;
    }
    public String getmWhichEvent() {
        return mWhichEvent;
    }

    public int getMsg() {
        return mMsg;
    }

}
