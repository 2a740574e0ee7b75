/*
 * Sits directly under BleException, not under ConnectException, so a ConnectException catch misses
 * it.
 */
package com.lorretra.sdk.exception;

/**
 * The watch did not connect or answer in time.
 */
public class TimeOutException extends BleException {
    public TimeOutException(int code, String message) {
        super(code, message);
    }
}
