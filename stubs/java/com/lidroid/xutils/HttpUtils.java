package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for xUtils' HttpUtils (com.lidroid.xutils), a working replacement: real HTTP through
 * Apache HttpClient on background threads, callbacks on the main thread. Responses are not
 * cached, so every request reaches the server whatever cache expiry is configured.
 */
public class HttpUtils {
    private static final int DEFAULT_TIMEOUT = 15000;

    /**
     * This is an unbounded cached pool, so every request starts at once; xUtils' HttpUtils queues
     * requests on a small fixed pool, three threads by default.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpUtils");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final DefaultHttpClient httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());

    public HttpUtils() {
        this(DEFAULT_TIMEOUT, null);
    }

    public HttpUtils(int connTimeout) {
        this(connTimeout, null);
    }

    public HttpUtils(String userAgent) {
        this(DEFAULT_TIMEOUT, userAgent);
    }

    public HttpUtils(int connTimeout, String userAgent) {
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), connTimeout);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), connTimeout);
        if (userAgent != null) {
            HttpProtocolParams.setUserAgent(httpClient.getParams(), userAgent);
        }
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public HttpUtils configCookieStore(CookieStore cookieStore) {
        httpClient.setCookieStore(cookieStore);
        return this;
    }

    public HttpUtils configSoTimeout(int timeout) {
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);
        return this;
    }

    /** Kept for the callers; this stand-in caches no response. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<T>(httpClient, method, url, params, null, false, callBack);
        EXECUTOR.execute(handler);
        return handler;
    }

    /** GETs url into the file target; with autoResume an existing partial file is continued. */
    public HttpHandler<File> download(String url, String target, boolean autoResume, RequestCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<File>(httpClient, HttpRequest.HttpMethod.GET, url, null,
                target, autoResume, callBack);
        EXECUTOR.execute(handler);
        return handler;
    }
}
