/*
 * Holds only a result string and an error message string.
 */
package com.zaltavio.hebeizy.main.bean;

public class ScanCodeInfo {

    public String result;
    public String errormsg;
}
