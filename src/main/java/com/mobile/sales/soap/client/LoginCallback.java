/*
 * Posts each login SoapResult from the SOAP worker thread to the handler as message 200, with the
 * result in obj. owner keeps the LoginRequest that created this callback.
 */
package com.mobile.sales.soap.client;

import android.os.Handler;
import android.os.Message;

//登录回调类
class LoginCallback extends ResultCallback2
{

    final Handler handler;
    final LoginRequest owner;

    LoginCallback(LoginRequest loginrequest, Handler handler)
    {
        super();
        owner = loginrequest;
        this.handler = handler;
    }

    @Override
    public void onResult(SoapResult soapresult)
    {
        Message message = new Message();
        message.what = 200;
        message.obj = soapresult;
        handler.sendMessage(message);
    }
}
