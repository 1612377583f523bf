/*
 * Posts each SoapResult to the handler as message 102, with the result in obj.
 * SaleRangeApi.querySaleRange is the caller that registers it.
 */
package com.mobile.sales.soap.client;

import android.os.Handler;
import android.os.Message;

/**
 * 销售范围接口回调
 *
 */
final class SaleTypeCallback extends ResultCallback2
{

    final Handler handler;

    SaleTypeCallback(Handler handler)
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
