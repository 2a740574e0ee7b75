package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

/**
 * Plain stand-in for Alibaba Cloud push's PushServiceFactory (com.alibaba.sdk.android.push): hands
 * out the one stand-in CloudPushService.
 */
public class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService();

    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
