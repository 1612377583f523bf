/* Stand-in for the Meizu push SDK's SubTagsStatus (the SDK cannot be had). */
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
}
