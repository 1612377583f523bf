/* Stand-in for the Meizu push SDK's push switch state (the SDK cannot be had). */
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
    private boolean switchNotificationMessage;

    public boolean isSwitchNotificationMessage() {
        return switchNotificationMessage;
    }
}
