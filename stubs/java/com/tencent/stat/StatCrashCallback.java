package com.tencent.stat;

/**
 * Plain stand-in for Tencent MTA's StatCrashCallback (com.tencent.stat); the stand-in reporter
 * never calls it.
 */
public interface StatCrashCallback {

    void onJniNativeCrash(String error);

    void onJavaCrash(Thread thread, Throwable throwable);
}
