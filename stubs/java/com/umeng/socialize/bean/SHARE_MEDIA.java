package com.umeng.socialize.bean;

/**
 * Plain stand-in for the Umeng share SDK's SHARE_MEDIA (com.umeng.socialize): the platforms the
 * app shares to.
 */
public enum SHARE_MEDIA {
    /**
     * Only these three platforms are defined here; the SDK's enum lists many more.
     */
    WEIXIN, WEIXIN_CIRCLE, SINA
}
