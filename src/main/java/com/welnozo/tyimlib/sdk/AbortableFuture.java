/*
 * Adds an abort method to a future whose result arrives through a callback.
 */
package com.welnozo.tyimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
