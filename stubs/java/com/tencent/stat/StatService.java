package com.tencent.stat;

import android.app.Application;
import android.content.Context;

/**
 * Plain stand-in for Tencent MTA's StatService (com.tencent.stat): the statistics service is not
 * rebuilt; every call does nothing.
 */
public class StatService {

    public static void setContext(Context context) {
    }

    public static void registerActivityLifecycleCallbacks(Application application) {
    }

    public static void trackBeginPage(Context context, String pageName) {
    }

    public static void trackEndPage(Context context, String pageName) {
    }

    public static void onStop(Context context) {
    }

    public static void onLowMemory(Context context) {
    }
}
