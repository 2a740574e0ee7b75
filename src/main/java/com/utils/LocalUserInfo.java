/*
 * Wraps the single SharedPreferences file "local_user_info", opened under the application context.
 * getInstance builds a new wrapper only when that application context differs from the stored one.
 * Writes use apply, so they reach memory at once and disk later, and a read right after a write
 * sees the new value.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's values (mobile, address, nickname, flags...) kept in SharedPreferences by
 * key; an unset key reads as "".
 */
public class LocalUserInfo {
    private static LocalUserInfo instance;

    private final Context context;
    private final SharedPreferences preferences;

    private LocalUserInfo(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("local_user_info", Context.MODE_PRIVATE);
    }

    public static synchronized LocalUserInfo getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new LocalUserInfo(app);
        }
        return instance;
    }

    public String getUserInfo(String key) {
        return preferences.getString(key, "");
    }

    public void setUserInfo(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
