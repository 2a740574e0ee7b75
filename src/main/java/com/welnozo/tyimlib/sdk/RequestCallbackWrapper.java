package com.welnozo.tyimlib.sdk;

/**
 * 异步请求（获取数据）回调
 */
public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {

    @Override
    public void onSuccess(T param) {
        // Every path ends in onResult. Success passes 200 with no exception; an exception passes
        // 1000 with a null result.
        onResult(ResponseCode.RES_SUCCESS, param, null);
    }

    @Override
    public void onFailure(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(ResponseCode.RES_EXCEPTION, null, exception);
    }

    /**
     * 回调执行方法
     *
     * @param code      状态码 {@link ResponseCode}
     * @param result    请求的数据结果
     * @param exception 异常信息
     */
    public abstract void onResult(int code, T result, Throwable exception);
}
