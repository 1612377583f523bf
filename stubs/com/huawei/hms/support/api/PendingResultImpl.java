/*
 * Stand-in for Huawei HMS's PendingResultImpl (the HMS SDK cannot be had). With no HMS service on the host, the
 * call gets no answer entity: await() hands null to onComplete, which builds the result.
 */
package com.huawei.hms.support.api;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Result;

public abstract class PendingResultImpl<R extends Result, T extends IMessageEntity> implements PendingResult<R> {
    protected final ApiClient apiClient;
    protected final String methodName;
    protected final IMessageEntity args;

    public PendingResultImpl(ApiClient apiClient, String methodName, IMessageEntity args) {
        this.apiClient = apiClient;
        this.methodName = methodName;
        this.args = args;
    }

    public abstract R onComplete(T entity);

    /**
     * Unlike HMS, this stub sends no request, so onComplete always gets null.
     */
    @Override
    public R await() {
        return onComplete(null);
    }
}
