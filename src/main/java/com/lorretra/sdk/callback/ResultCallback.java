/*
 * onSuccess is abstract and its result is typed Object, so the receiver casts it to what its
 * request returns. onFail does nothing by default.
 */
package com.lorretra.sdk.callback;

import com.lorretra.sdk.exception.BleException;

/**
 * Answer to one request to the watch, delivered on the main thread. A failure goes to onFailure,
 * which hands it on to onFail, so a caller may override either name.
 */
public abstract class ResultCallback {
    public abstract void onSuccess(Object result);

    public void onFailure(BleException e) {
        onFail(e);
    }

    public void onFail(BleException e) {
    }
}
