/*
 * Holds an id and an int msg, both set in the constructor and never changed afterwards, since no
 * setters exist.
 */
package com.zaltavio.hebeizy.work.entity;

public class YingyZdyEntity {

    private int mMsg;
    private int id;
    public YingyZdyEntity(int id,int msg){
        this.mMsg=msg;
        this.id=id;
    }

    public int getMsg() {
        return mMsg;
    }

    public int getId() {
        return id;
    }

}
