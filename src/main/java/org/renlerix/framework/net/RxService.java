/*
 * Builds one shared OkHttpClient in a static initializer and creates Retrofit API proxies on it,
 * with RxJava call adapters and Gson conversion. The client's setup depends on state read only
 * once, at class load: whether BaseApp has an instance decides whether body logging, the cache
 * interceptor with its disk cache, and the persistent cookie jar are added, and
 * HttpsUtils.SSLParams decides the socket factory. So anything those depend on must be set before
 * RxService is first touched; later changes never reach the client.
 */
package org.renlerix.framework.net;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.renlerix.framework.base.BaseApp;
import org.renlerix.framework.net.cache.CacheInterceptor;
import org.renlerix.framework.net.cache.HttpCache;
import org.renlerix.framework.net.ssl.HttpsUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求工具类.
 * <p>
 * 使用方式
 * Api api = RxService.createApi(Api.class);
 */
public class RxService {
    /**
     * Connect, read and write timeouts, in seconds.
     */
    private static final int TIMEOUT_CONNECT = 10;
    private static final int TIMEOUT_READ    = 20;
    private static final int TIMEOUT_WRITE   = 20;
    private static OkHttpClient sOkHttpClient;

    static {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //在调试期间，设置Log模式，才会有记录
        if (null == BaseApp.getInstance() || BaseApp.getInstance().isDebug()) {
            // BODY level logs full request and response bodies, and it is on whenever BaseApp has
            // no instance yet or reports debug.
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }

        //给服务器设置证书，允许访问HTTPS服务器
        if (null != HttpsUtils.SSLParams.sSLSocketFactory && null != HttpsUtils.SSLParams.sX509TrustManager) {
            //添加信任证书
            builder.sslSocketFactory(HttpsUtils.SSLParams.sSLSocketFactory, HttpsUtils.SSLParams.sX509TrustManager);
        }

        //设置缓存
        if (null != BaseApp.getInstance()) {
            // The same interceptor is added twice: as a network interceptor it rewrites responses
            // before the cache stores them, and as an application interceptor it rewrites what
            // callers receive, including responses served from cache.
            CacheInterceptor interceptor = new CacheInterceptor();
            builder.addNetworkInterceptor(interceptor).addInterceptor(interceptor);
            builder.cache(HttpCache.getCache());
        }

        //设置超时
        builder.connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT_READ, TimeUnit.SECONDS);
        builder.writeTimeout(TIMEOUT_WRITE, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        //设置cookie
        if (null != BaseApp.getInstance()) {
            // SetCookieCache keeps cookies in memory and SharedPrefsCookiePersistor saves them in
            // SharedPreferences, so they survive app restarts.
            ClearableCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(),
                    new SharedPrefsCookiePersistor(BaseApp.getInstance()));
            builder.cookieJar(cookieJar);
        }

        sOkHttpClient = builder.build();
    }

    public static ClearableCookieJar getClearableCookieJar() {
        // The cast holds only if BaseApp existed at class load; otherwise the client has OkHttp's
        // default cookie jar, and this throws ClassCastException.
        return (ClearableCookieJar) sOkHttpClient.cookieJar();
    }

    /**
     * A new Retrofit is built on every call, but all of them share sOkHttpClient and so share its
     * connections, cache and cookies; Retrofit requires a baseUrl that has a path to end with '/'.
     */
    public static <T> T createApi(Class<T> t, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(sOkHttpClient)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(t);
    }

    public static <T> T createApi(Class<T> t) {
        // Requires a BaseApp instance, or this throws NullPointerException.
        return createApi(t, BaseApp.getInstance().getBaseUrl());
    }

}
