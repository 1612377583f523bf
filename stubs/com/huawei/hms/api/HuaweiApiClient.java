/* Stand-in for Huawei HMS's HuaweiApiClient (the HMS SDK cannot be had): only what the app's HMS classes call. */
package com.huawei.hms.api;

import com.huawei.hms.support.api.client.ApiClient;

public interface HuaweiApiClient extends ApiClient {
}
