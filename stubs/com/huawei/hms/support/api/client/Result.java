/* Stand-in for Huawei HMS's Result (the HMS SDK cannot be had): only what the app's HMS classes call. */
package com.huawei.hms.support.api.client;

public abstract class Result {
    private Status status;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
