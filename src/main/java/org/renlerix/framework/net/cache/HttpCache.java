/*
 * Lazily creates one shared 10 MB OkHttp cache under the app cache directory; BaseApp.onCreate
 * must have run first, and synchronized keeps concurrent first calls from creating two caches on
 * one folder.
 */
package org.renlerix.framework.net.cache;

import java.io.File;

import okhttp3.Cache;

import org.renlerix.framework.base.BaseApp;

/**
 * OkHttp 的磁盘缓存，位于应用缓存目录下
 */
public class HttpCache {
    private static final long MAX_SIZE = 10 * 1024 * 1024;

    private static Cache sCache;

    public static synchronized Cache getCache() {
        if (sCache == null) {
            sCache = new Cache(new File(BaseApp.getInstance().getCacheDir(), "http_cache"), MAX_SIZE);
        }
        return sCache;
    }
}
