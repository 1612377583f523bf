/* Stand-in for Huawei HMS's SignOutResp (the HMS SDK cannot be had): only what the app's HMS classes call. */
package com.huawei.hms.support.api.entity.hwid;

import com.huawei.hms.core.aidl.IMessageEntity;

public class SignOutResp implements IMessageEntity {
}
