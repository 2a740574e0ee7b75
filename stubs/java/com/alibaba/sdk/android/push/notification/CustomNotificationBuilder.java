package com.alibaba.sdk.android.push.notification;

/**
 * Plain stand-in for Alibaba Cloud push's CustomNotificationBuilder
 * (com.alibaba.sdk.android.push): no push ever arrives, so registering a style always succeeds.
 */
public class CustomNotificationBuilder {
    private static final CustomNotificationBuilder INSTANCE = new CustomNotificationBuilder();

    public static CustomNotificationBuilder getInstance() {
        return INSTANCE;
    }

    public boolean setCustomNotification(int id, BasicCustomPushNotification notification) {
        return true;
    }
}
