/*
 * Static helpers that query the running app through its Context. ActivityManager's running-process
 * list is used to find the current process name, to tell whether this is the main process and to
 * tell whether the app is in the foreground. PackageManager supplies the version name and the
 * package that would handle an Intent. The helpers share no state: each call reads fresh system
 * data, and the version and Intent lookups catch every error and return a fallback.
 */
package org.renlerix.doraemon;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.List;

/**
 * @Description Android Context 工具类
 */

public class ContextUtils {

    private static final String TAG = "ContextUtils";

    /**
     * 根据当前使用的进程ID获取进程名字
     */
    public static String getProcessName(Context context) {
        // Matches this process's pid against the running list; returns null when the list is null
        // or no entry carries the pid.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == android.os.Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * 是否是在主进程
     */
    public static boolean isMainProcess(Context context) {
        String mainName = context.getPackageName();
        String isName = getProcessName(context);
        // The main process bears the package name, so a secondary process such as "pkg:remote", or
        // a null name from getProcessName, gives false; calling equals on the package name keeps a
        // null from throwing.
        return mainName.equals(isName);
    }

    /**
     * App  是否在前台运行
     */
    public static boolean isOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the entry named exactly as the package counts, and only at
                // IMPORTANCE_FOREGROUND; any lower importance gives false.
                if (process.processName.equals(packageName) &&
                        process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 结束Context 下的进程
     */
    public static void killProcesses(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses(context.getPackageName());
    }


    /**
     * 得到当前的应用版本
     */
    public static String getVersion(Context context) {
        String versionName = "";
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager
                    .GET_CONFIGURATIONS);
            // Removes every "-debug", so "1.2.0-debug" becomes "1.2.0"; any failure, including a
            // null version name, is logged and leaves the empty string.
            versionName = packInfo.versionName.replace("-debug", "");
        } catch (Throwable e) {
            Log.e(TAG, null, e);
        }
        return versionName;
    }


    /**
     * 指定的Intent 将由 Android 接管是否
     */
    public static boolean isSystemDefault(Context context, Intent intent) {
        boolean def = false;
        try {
            ActivityInfo activityInfo = context.getPackageManager()
                    .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
            String packageName = activityInfo.packageName;
            // True only when the best default match belongs to the "android" package; a missing
            // match or any other failure lands in the catch and leaves false.
            if ("android".equals(packageName)) {
                def = true;
            }
        } catch (Throwable e) {
            Log.e(TAG, null, e);
        }
        return def;
    }

}
