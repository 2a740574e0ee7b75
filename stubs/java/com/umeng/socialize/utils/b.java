package com.umeng.socialize.utils;

import android.content.Context;

/**
 * Plain stand-in for the Umeng share SDK's holder of the application context
 * (com.umeng.socialize), under the obfuscated name the app reads it by; UMShareAPI.get sets it.
 */
public class b {
    public static Context c_3;
}
