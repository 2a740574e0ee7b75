/*
 * Carries the same code and message as BleException; only its type sets it apart.
 */
package com.lorretra.sdk.exception;

/**
 * The watch's GATT service, characteristics or notification could not be set up or written.
 */
public class GattException extends BleException {
    public GattException(int code, String message) {
        super(code, message);
    }
}
