package com.lorretra.sdk.exception.handler;

import android.content.Context;

import com.lorretra.sdk.exception.ConnectException;
import com.lorretra.sdk.exception.GattException;
import com.lorretra.sdk.exception.InitiatedException;
import com.lorretra.sdk.exception.OtherException;
import com.lorretra.sdk.exception.TimeOutException;

/**
 * 异常处理
 */
public class NoOpExceptionHandler extends BleExceptionHandler {
    /**
     * Keeps the application context rather than the one passed in, so the handler does not hold an
     * Activity alive.
     */
    private Context appContext;

    /**
     * 异常
     * @param context context
     */
    public NoOpExceptionHandler(Context context) {
        // context must not be null, or this throws before the handler exists.
        appContext = context.getApplicationContext();
    }

    /**
     *连接异常
     * @param exception 异常
     */
    @Override
    protected void onConnectException(ConnectException exception) {

    }

    /**
     * gatt异常
     * @param exception 异常
     */
    @Override
    protected void onGattException(GattException exception) {

    }

    /**
     * 超时异常
     * @param exception 异常
     */
    @Override
    protected void onTimeOutException(TimeOutException exception) {

    }

    /**
     * 初始化异常
     * @param exception 异常
     */
    @Override
    protected void onInitiatedException(InitiatedException exception) {

    }

    /**
     * 其他异常
     * @param exception 异常
     */
    @Override
    protected void onOtherException(OtherException exception) {

    }
}
