/*
 * Holds an old-API reply: whether it succeeded, the error text and the typed payload, all read
 * through getters with no setters.
 */
package com.welnozo.sharepassport.entity;

/**
 * Envelope of the old API: {"success": bool, "error": text, "data": T}.
 */
public class BaseOldApiBody<T> {
    private boolean success;
    private String error;
    private T data;

    public boolean isSuccessful() {
        return success;
    }

    public String getError() {
        return error;
    }

    public T getData() {
        return data;
    }
}
