/*
 * Abstract future that only stores the caller's RequestCallback, so the code producing a result
 * can fetch it later and invoke it; subclasses decide what abort does.
 */
package com.welnozo.tyimlib.internal.common;

import com.welnozo.tyimlib.sdk.AbortableFuture;
import com.welnozo.tyimlib.sdk.RequestCallback;

public abstract class CallbackFuture<T> implements AbortableFuture {
    private RequestCallback<T> callback;

    @Override
    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public RequestCallback getCallback() {
        return this.callback;
    }
}
