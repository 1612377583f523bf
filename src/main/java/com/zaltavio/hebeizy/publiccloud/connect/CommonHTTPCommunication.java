/*
 * Holds a request's Params and, when started, runs a CommonHTTPConnect for them on a new
 * background thread.
 */
package com.zaltavio.hebeizy.publiccloud.connect;

/**
 * 描述：发起http请求，获得响应
 */
public class CommonHTTPCommunication {

    Params params;

    public CommonHTTPCommunication(Params params) {
        this.params = params;
    }

    /**
     * 开启连接
     */
    public void startCommonHttpConnect() {
        new Thread(new CommonHTTPConnect(params)).start();
    }

}
