/*
 * Single-method interface; the JSON string is the whole payload handed over.
 */
package com.lorretra.sdk.callback;

/**
 * Receives, as JSON, measurements that the watch sends without being asked.
 */
public interface DataCallback {
    void onDataReceived(String json);
}
