package com.alibaba.sdk.android.push;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * Plain stand-in for Alibaba Cloud push's CloudPushService (com.alibaba.sdk.android.push): no
 * push server is reached; register, bind and unbind succeed at once, and the device id is made up
 * once per process.
 */
public class CloudPushService {
    private static final String TAG = "CloudPushService";
    private final String deviceId = UUID.randomUUID().toString().replace("-", "");

    public void register(Context context, CommonCallback callback) {
        callback.onSuccess(deviceId);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void bindAccount(String account, CommonCallback callback) {
        Log.i(TAG, "bind account " + account);
        callback.onSuccess(account);
    }

    public void unbindAccount(CommonCallback callback) {
        Log.i(TAG, "unbind account");
        callback.onSuccess("");
    }
}
