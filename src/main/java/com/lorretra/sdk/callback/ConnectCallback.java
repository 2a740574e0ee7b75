/*
 * Every method has an empty default, so a subclass overrides only what it needs. Overriding
 * onSuccess or onFailure without calling super skips onConnectSuccess or onConnectFailure.
 */
package com.lorretra.sdk.callback;

import com.lorretra.sdk.exception.BleException;

/**
 * Outcome of a connection, delivered on the main thread. onSuccess and onFailure hand on to
 * onConnectSuccess and onConnectFailure, so a caller may override either pair.
 */
public abstract class ConnectCallback {
    public void onSuccess() {
        onConnectSuccess();
    }

    public void onFailure(BleException e) {
        onConnectFailure(e);
    }

    public void onConnectSuccess() {
    }

    public void onConnectFailure(BleException e) {
    }
}
