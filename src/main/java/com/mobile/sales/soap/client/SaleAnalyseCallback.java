/*
 * Posts each SoapResult from the SOAP worker thread to the handler as message 102, with the result
 * in obj. querySaleAnalyse registers it.
 */
package com.mobile.sales.soap.client;

import android.os.Handler;
import android.os.Message;

//销售分析接口回调
final class SaleAnalyseCallback extends ResultCallback2
{

    final Handler handler;

    SaleAnalyseCallback(Handler handler)
    {
        super();
        this.handler = handler;
    }

    @Override
    public void onResult(SoapResult soapresult)
    {
        Message message = new Message();
        message.what = 102;
        message.obj = soapresult;
        handler.sendMessage(message);
    }
}
