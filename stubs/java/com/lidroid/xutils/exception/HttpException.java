package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils' HttpException (com.lidroid.xutils), part of the working replacement: the
 * HTTP status of a failed request, or 0 when no response came.
 */
public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
