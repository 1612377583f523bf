/* Stand-in for Huawei HMS's PendingResult (the HMS SDK cannot be had): only what the app's HMS classes call. */
package com.huawei.hms.support.api.client;

public interface PendingResult<R extends Result> {
    R await();
}
