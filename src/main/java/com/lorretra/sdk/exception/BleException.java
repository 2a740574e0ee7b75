/*
 * A checked exception, so callers must catch or declare it. toString prints the subclass's simple
 * name with code and message, e.g. ConnectException{code=0, message=...}.
 */
package com.lorretra.sdk.exception;

/**
 * A failed watch operation: a code (the GATT status where there is one, else 0) and a message.
 */
public class BleException extends Exception {
    private final int code;

    public BleException(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", message=" + getMessage() + "}";
    }
}
