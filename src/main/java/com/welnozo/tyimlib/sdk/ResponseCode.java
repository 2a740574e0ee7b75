/*
 * Holds the status codes that RequestCallbackWrapper passes to onResult: RES_SUCCESS for
 * onSuccess, RES_EXCEPTION for onException, and the given code for onFailure.
 */
package com.welnozo.tyimlib.sdk;

/**
 * 请求返回的状态码
 */
public final class ResponseCode {

    public static final short RES_UNKNOWN = -1;                             // 表示未知状态
    public static final short RES_SUCCESS = 200;                            // 表示成功
    public static final short RES_USER_NONE = 1;                            // 表示当前用户状态无效
    public static final short RES_COOKIE_EXPIRED = 403;                     // 登录凭证过期
    public static final short RES_EXCEPTION = 1000;                         // 请求抛出异常

}
