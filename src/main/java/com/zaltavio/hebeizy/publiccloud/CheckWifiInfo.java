/*
 * Wi-Fi clock-in response: result, error message, on/off-duty flag and address.
 */
package com.zaltavio.hebeizy.publiccloud;

/**
 * Wifi打卡
 *
 */
public class CheckWifiInfo {

    public String result;// 返回标识
    public String errormsg;// 错误信息
    public int flag;// 上班，下班标识
    public String wifiAddress;// 打卡地址

}
