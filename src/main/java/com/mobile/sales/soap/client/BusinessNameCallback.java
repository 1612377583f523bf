/*
 * Runs on the SOAP worker thread and posts each SoapResult to the stored handler as a new message
 * with what 101 and the result in obj.
 */
package com.mobile.sales.soap.client;

import android.os.Handler;
import android.os.Message;

//业态全称的接口回调事件
final class BusinessNameCallback extends ResultCallback2
{

    final Handler handler;

    BusinessNameCallback(Handler handler)
    {
        super();
        this.handler = handler;
    }

    @Override
    public void onResult(SoapResult soapresult)
    {
        Message message = new Message();
        message.what = 101;
        message.obj = soapresult;
        handler.sendMessage(message);
    }
}
