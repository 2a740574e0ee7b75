package com.umeng.socialize;

/**
 * Plain stand-in for the Umeng share SDK's PlatformConfig (com.umeng.socialize): no platform is
 * reached, so the keys are accepted and unused.
 */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
