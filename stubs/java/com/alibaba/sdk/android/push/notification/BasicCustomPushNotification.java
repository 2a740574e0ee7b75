package com.alibaba.sdk.android.push.notification;

/**
 * Plain stand-in for Alibaba Cloud push's BasicCustomPushNotification
 * (com.alibaba.sdk.android.push): no push ever arrives, so the style is accepted and unused.
 */
public class BasicCustomPushNotification {

    public void setBuildWhenAppInForeground(boolean build) {
    }

    public void setStatusBarDrawable(int drawable) {
    }
}
