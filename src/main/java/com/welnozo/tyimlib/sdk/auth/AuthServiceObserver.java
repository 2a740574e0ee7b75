package com.welnozo.tyimlib.sdk.auth;

/**
 * 用户认证变化通知的观察者接口
 */
public interface AuthServiceObserver {

}
