/*
 * Supplies device identifiers: a maker-and-model string, the IMEI when the phone-state permission
 * is granted, and two ids persisted through SPHelper so that later calls return the stored value.
 * getUDID prefers the stored value, then ANDROID_ID, and only for one specific ANDROID_ID value
 * falls back to the IMEI and then a random UUID. getClientId stores a prefixed random UUID on
 * first use.
 */
package org.renlerix.doraemon;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

/**
 * @Description 设备ID
 */

public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    /**
     * The device's maker and model, e.g. "Google Pixel 7", sent with the login.
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getIMEI(Context context) {
        String imei = "";
        try {
            // Returns "" without touching TelephonyManager when READ_PHONE_STATE is missing; a
            // null id or any exception also yields "", so callers never get null.
            if (PermissionsChecker.lacksPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();

            if (null == imei) {
                imei = "";
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return imei;
    }

    public static String getUDID(Context context) {
        String TAG_UDID = "udid";
        SPHelper spHelper = SPHelper.getInstance(context);
        String udid = spHelper.getString(TAG_UDID);
        // A stored non-empty value skips all lookups, so the id stays fixed once saved; an empty
        // ANDROID_ID is not reused, since the next call sees it empty and computes again.
        if (TextUtils.isEmpty(udid)) {
            udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Known ANDROID_ID shared by many devices; fall back to IMEI or a random id
            if ("9774d56d682e549c".equals(udid)) {
                udid = getIMEI(context);
                if (TextUtils.isEmpty(udid)) {
                    // Stripping the dashes leaves 32 hex characters.
                    udid = UUID.randomUUID().toString().replace("-", "");
                }
            }
            spHelper.putStringAndCommit(TAG_UDID, udid);
        }
        return udid;
    }

    public static String getClientId(Context context) {
        String TAG_CLIENT_ID = "client_id";
        SPHelper spHelper = SPHelper.getInstance(context);
        String clientId = spHelper.getString(TAG_CLIENT_ID);
        if (TextUtils.isEmpty(clientId)) {
            // A UUID such as 123e4567-e89b-… becomes "Android_123e4567e89b…"; the result is 40
            // characters, 8 of prefix plus 32 hex.
            clientId = "Android_" + UUID.randomUUID().toString().replace("-", "");
            spHelper.putStringAndCommit(TAG_CLIENT_ID, clientId);
        }
        return clientId;
    }

}
