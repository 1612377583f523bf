/*
 * Holds a result, an error message and one CacheObjectInfo record.
 */
package com.zaltavio.hebeizy.main.bean;

public class ScanCodeAffirmInfo {

    public String result;
    public String errormsg;
    public CacheObjectInfo cacheObject;

}
