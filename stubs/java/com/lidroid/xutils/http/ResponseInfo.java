package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils' ResponseInfo (com.lidroid.xutils), part of the working replacement: the
 * body as a String for send, the saved File for download.
 */
public final class ResponseInfo<T> {
    /**
     * Only the result is kept; xUtils' ResponseInfo also carries the status code and headers.
     */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
