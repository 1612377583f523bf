/*
 * Stand-in for Huawei HMS's sign-in call (the HMS SDK cannot be had). With no HMS service on the host there is no
 * account to sign in with: the result says so (status 2003, as HuaweiIdApiImpl uses for "no data").
 */
package com.huawei.hms.support.api.hwid.impl;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.PendingResultImpl;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.hwid.SignInReq;
import com.huawei.hms.support.api.hwid.SignInResult;

public class SignInTask extends PendingResultImpl<SignInResult, IMessageEntity> {

    public SignInTask(HuaweiIdApiImpl api, HuaweiApiClient client, String methodName, SignInReq req) {
        super(client, methodName, req);
    }

    /**
     * This stub always fails with 2003 and never signs in, as HMS would.
     */
    @Override
    public SignInResult onComplete(IMessageEntity entity) {
        return new SignInResult(new Status(2003));
    }
}
