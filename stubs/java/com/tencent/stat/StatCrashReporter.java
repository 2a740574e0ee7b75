package com.tencent.stat;

import android.content.Context;

/**
 * Plain stand-in for Tencent MTA's StatCrashReporter (com.tencent.stat): settings are ignored and
 * no crash handler is installed.
 */
public class StatCrashReporter {
    private static final StatCrashReporter INSTANCE = new StatCrashReporter();

    public static StatCrashReporter getStatCrashReporter(Context context) {
        return INSTANCE;
    }

    public void setEnableInstantReporting(boolean enable) {
    }

    public void setJavaCrashHandlerStatus(boolean enable) {
    }

    public void setJniNativeCrashStatus(boolean enable) {
    }

    public void addCrashCallback(StatCrashCallback callback) {
    }
}
