/*
 * Sends a BleException to one of five abstract callbacks chosen by its runtime subtype, so a
 * subclass supplies a reaction for each kind. handleException is the public entry point. It tests
 * the subtypes in a fixed order and returns the handler itself.
 */
package com.lorretra.sdk.exception.handler;

import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.exception.ConnectException;
import com.lorretra.sdk.exception.GattException;
import com.lorretra.sdk.exception.InitiatedException;
import com.lorretra.sdk.exception.OtherException;
import com.lorretra.sdk.exception.TimeOutException;

/**
 * 处理异常物件
 */
public abstract class BleExceptionHandler {

    /** 异常处理
     * @param exception 返回异常结果
     * @return  本身
     */
    public BleExceptionHandler handleException(BleException exception) {
        // A null exception is ignored: no callback runs, but the handler is still returned.
        if (exception != null) {
            // The checks run top to bottom, so an exception that matches more than one branch
            // triggers only the first matching callback.
            if (exception instanceof ConnectException) {
                onConnectException((ConnectException) exception);
            } else if (exception instanceof GattException) {
                onGattException((GattException) exception);
            } else if (exception instanceof TimeOutException) {
                onTimeOutException((TimeOutException) exception);
            } else if (exception instanceof InitiatedException) {
                onInitiatedException((InitiatedException) exception);
            } else if (exception instanceof OtherException) {
                // A BleException that is none of these five subtypes falls through with no
                // callback.
                onOtherException((OtherException) exception);
            }
        }
        // Returning this lets a caller chain further calls on the same handler.
        return this;
    }

    /**
     *连接异常
     * @param exception 异常
     */
    protected abstract void onConnectException(ConnectException exception);

    /**
     * gatt异常
     * @param exception 异常
     */
    protected abstract void onGattException(GattException exception);

    /**
     * 超时异常
     * @param exception 异常
     */
    protected abstract void onTimeOutException(TimeOutException exception);

    /**
     * 初始化异常
     * @param exception 异常
     */
    protected abstract void onInitiatedException(InitiatedException exception);

    /**
     * 其他异常
     * @param exception 异常
     */
    protected abstract void onOtherException(OtherException exception);

}
