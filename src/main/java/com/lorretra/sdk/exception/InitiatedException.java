/*
 * Only its type sets it apart from other BleException failures.
 */
package com.lorretra.sdk.exception;

/**
 * Bluetooth is not available or not switched on.
 */
public class InitiatedException extends BleException {
    public InitiatedException(int code, String message) {
        super(code, message);
    }
}
