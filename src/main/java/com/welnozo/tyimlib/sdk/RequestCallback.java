package com.welnozo.tyimlib.sdk;

/**
 * 异步请求（获取数据）回调
 */
public interface RequestCallback<T> {

    /**
     * 执行成功
     */
    void onSuccess(T param);

    /**
     * 执行失败
     *
     * @param code      错误码，定义见 ResponseCode
     */
    void onFailure(int code);

    /**
     * 执行抛出异常
     *
     * @param exception 异常对象
     */
    void onException(Throwable exception);
}
