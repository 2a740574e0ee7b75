/*
 * Also the base of OtherException, so catching this type catches both.
 */
package com.lorretra.sdk.exception;

/**
 * The link to the watch could not be made or was lost.
 */
public class ConnectException extends BleException {
    public ConnectException(int code, String message) {
        super(code, message);
    }
}
