package com.welnozo.tyimlib.sdk.auth;

import com.welnozo.tyimlib.sdk.AbortableFuture;

/**
 * IMCore 登录登出接口类
 */
public interface AuthService {

    /**
     * 登录
     *
     * @return 延迟任务，可异常终止
     */
    AbortableFuture<Void> login();

    /**
     * 登出
     */
    void logout();

}
