/*
 * Changes OkHttp requests and responses around the network call: when the device is offline, the
 * request is forced to the cache, and the response's Cache-Control header is rewritten based on
 * connectivity, which is checked again after the call returns.
 */
package org.renlerix.framework.net.cache;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.renlerix.doraemon.NetworkUtils;
import org.renlerix.framework.base.BaseApp;
import org.renlerix.framework.util.FrameworkLogger;

/**
 * 网络请求获取缓存的拦截器.
 */
public class CacheInterceptor implements Interceptor {
    //无网络时，缓存时间
    private static final int NO_NETWORK_CACHE_TIMEOUT = 60 * 60 * 24 * 28;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Offline, FORCE_CACHE makes OkHttp answer only from its cache and not the network.
        if (!NetworkUtils.isConnected(BaseApp.getInstance())) {
            FrameworkLogger.d("no network");
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }

        Response originalResponse = chain.proceed(request);

        if (NetworkUtils.isConnected(BaseApp.getInstance())) {
            String requestCacheControl = request.cacheControl().toString();
            String cacheControl = requestCacheControl;
            String cacheTimeOutHintLabel = "public ,max-age=";

            // Only a request value that begins with this exact label gets max-age set to 0; any
            // other value is copied to the response unchanged.
            if (null != requestCacheControl && requestCacheControl.startsWith(cacheTimeOutHintLabel)) {
                cacheControl = "public ,max-age=0";
            }

            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", cacheControl)
                    .build();
        } else {
            // max-stale is 60*60*24*28 = 2419200 seconds, so a cached copy up to 28 days stale is
            // accepted.
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + NO_NETWORK_CACHE_TIMEOUT)
                    .build();
        }
    }
}
