/*
 * Extends ConnectException, so a catch for that type also receives this one.
 */
package com.lorretra.sdk.exception;

/**
 * Any other failure; BleExceptionHandler hands it on as a ConnectException.
 */
public class OtherException extends ConnectException {
    public OtherException(int code, String message) {
        super(code, message);
    }
}
