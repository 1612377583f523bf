/* Stand-in for Huawei HMS's SignOutResult (the HMS SDK cannot be had): only what the app's HMS classes call. */
package com.huawei.hms.support.api.hwid;

import com.huawei.hms.support.api.client.Result;

public class SignOutResult extends Result {
}
