package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Stand-in for xUtils' RequestCallBack (com.lidroid.xutils), part of the working replacement. All
 * methods are called on the main thread.
 */
public abstract class RequestCallBack<T> {

    /**
     * xUtils' RequestCallBack also has onStart, onCancelled and setRate, which are absent here.
     */
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    /** Download progress in bytes; total is -1 when the server sends no length. */
    public void onLoading(long total, long current, boolean isUploading) {
    }
}
