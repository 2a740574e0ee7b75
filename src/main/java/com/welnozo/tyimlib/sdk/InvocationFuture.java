/*
 * A pending result, delivered to whichever callback is set here.
 */
package com.welnozo.tyimlib.sdk;

/**
 * 异步接口
 */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
