/* Stand-in for the Meizu push SDK's notification settings (the SDK cannot be had): the large icon. */
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
    private int mLargIcon;

    public void setmLargIcon(int mLargIcon) {
        this.mLargIcon = mLargIcon;
    }

    public int getmLargIcon() {
        return mLargIcon;
    }
}
