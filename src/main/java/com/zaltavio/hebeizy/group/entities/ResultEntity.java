/*
 * Holds a generic response made of a result code and an error message. isSuccessful is true only
 * when result equals SUCCESS, so FAILED, null or any other code all count as failure.
 */
package com.zaltavio.hebeizy.group.entities;

import com.zaltavio.hebeizy.group.GsonUtils;

public class ResultEntity implements GsonUtils.IGsonEntity {
    public static final String SUCCESS = "1";
    public static final String FAILED = "0";
    public String result; //返回状态
    public String errormsg; //错误信息

    public boolean isSuccessful() {
        return SUCCESS.equals(result);
    }

    @Override
    public String toString() {
        return "ResultEntity{" +
                "result='" + result + '\'' +
                ", errormsg='" + errormsg + '\'' +
                '}';
    }

    public static ResultEntity parseJson(String json) {
        return GsonUtils.fromJson(json, ResultEntity.class);
    }

}
