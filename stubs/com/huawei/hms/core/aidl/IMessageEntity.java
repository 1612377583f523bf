/* Stand-in for Huawei HMS's IMessageEntity (the HMS SDK cannot be had): only what the app's HMS classes call. */
package com.huawei.hms.core.aidl;

public interface IMessageEntity {
}
