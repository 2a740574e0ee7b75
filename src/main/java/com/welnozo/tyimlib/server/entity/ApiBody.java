/*
 * A generic reply holder whose isSuccessful looks only at status, so a reply with status 0 counts
 * as success even when data is null.
 */
package com.welnozo.tyimlib.server.entity;

/**
 * The reply envelope of the share API: {"status":0,"error":…,"data":…}. status 0 is success.
 */
public class ApiBody<T> {

    private int status;

    private String error;

    /**
     * Typed by T, so one class serves every endpoint's payload.
     */
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccessful() {
        return status == 0;
    }
}
