package com.welnozo.sharepassport.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.welnozo.sharepassport.api.PublicCircleApi;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.renlerix.doraemon.CommonUtils;
import org.renlerix.framework.net.RxService;

/**
 * 同步会话 Cookie
 */
public class CookieSync {

    /**
     * 将 Cookie 同步到 XUtils 的会话
     *
     * @param context   当前 Context
     * @param httpUtils XUtils 的 HttpUtils 实例
     */
    public static void syncCookiesToXUtils(Context context, HttpUtils httpUtils) {
        try {
            // The cast requires a DefaultHttpClient. Any other client type throws, is caught
            // below, and the cookie store is left unchanged.
            CookieStore currentStore = ((DefaultHttpClient) httpUtils.getHttpClient()).getCookieStore();

            // The client's own store is set first, so with no cookies the session keeps using it.
            httpUtils.configCookieStore(currentStore);

            // 通过 preference 进行 Cookie 持久化
            List<Cookie> currentCookies = currentStore.getCookies();
            // Only when cookies exist does the session switch to a preference-backed store holding
            // copies of them.
            if (!CommonUtils.isEmpty(currentCookies)) {
                PreferencesCookieStore xUtilsStore = new PreferencesCookieStore(context);
                for (Cookie cookie: currentCookies) {
                    xUtilsStore.addCookie(cookie);
                }
                httpUtils.configCookieStore(xUtilsStore);
            }
        } catch (Throwable e) {
            AppLog.logError("sync cookies to XUtils failure. " + e.toString());
        }
    }

    /**
     * 将 Cookie 同步到 OkHttp 的会话
     * 创建一个包含新 Cookie 的 OkHttp cookie，并添加到 CookieJar 中
     *
     * @param context 当前 Context
     * @param cookie  会话令牌
     */
    public static void syncCookiesToOkHttp(Context context, String cookie) {
        try {
            // The cookie is parsed and saved against the HttpUrl of the checkPermit request, so it
            // belongs to the API host.
            HttpUrl apiUrl = RxService
                    .createApi(PublicCircleApi.class).checkPermit()
                    .request().url();
            HttpUrl fakeHost = apiUrl;

            // OkHttp's Cookie.parse returns null for a string it cannot parse.
            okhttp3.Cookie okHttpCookie = okhttp3.Cookie.parse(fakeHost, cookie);
            List<okhttp3.Cookie> okHttpCookies = new ArrayList<>();
            okHttpCookies.add(okHttpCookie);

            // 将 OkHttp cookie 添加到 CookieJar 当中
            RxService.getClearableCookieJar().saveFromResponse(fakeHost, okHttpCookies);
        } catch (Throwable e) {
            AppLog.logError("sync cookies to OkHttp failure. " + e.toString());
        }
    }

    /**
     * 将 Cookie 同步到 WebView 的会话
     *
     * @param context 当前 Context
     */
    public static void syncCookiesToWebView(Context context) {
        try {
            ClearableCookieJar cookieJar = RxService.getClearableCookieJar();
            HttpUrl apiUrl = RxService
                    .createApi(PublicCircleApi.class).checkPermit()
                    .request().url();
            HttpUrl fakeHost = apiUrl;

            List<okhttp3.Cookie> cookies = cookieJar.loadForRequest(fakeHost);
            // Every cookie the jar returns for this URL is copied to the WebView.
            if (!CommonUtils.isEmpty(cookies)) {
                for (okhttp3.Cookie c : cookies) {
                    setWebViewCookie(context, fakeHost, c.toString());
                }
            }
        } catch (Throwable e) {
            AppLog.logError("sync cookies to WebView failure. " + e.toString());
        }
    }

    /**
     * 设置 WebView 的会话令牌（Cookie）
     *
     * @param context 当前 Context
     * @param fakeUrl 伪装后 URL，不指定则自动提供（和 API 同域名）
     * @param cookie  会话令牌（Cookie）
     * @return 如果设置成功则返回 true，否则返回 false
     */
    public static boolean setWebViewCookie(Context context, HttpUrl fakeUrl, String cookie) {
        boolean result = false;
        try {
            // A null URL falls back to the checkPermit request URL, the same host as the API.
            if (fakeUrl == null) {
                fakeUrl = RxService
                        .createApi(PublicCircleApi.class).checkPermit()
                        .request().url();
            }
            String fakeGateway = fakeUrl.toString();
            // Lollipop 以下需要先初始化 CookieSyncManager
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(context);
            }
            CookieManager webViewCookieManager = CookieManager.getInstance();
            webViewCookieManager.setCookie(fakeGateway, cookie);

            // Success means the WebView holds some cookie for this URL afterwards, not necessarily
            // the one just set.
            String currentWebViewCookie = webViewCookieManager.getCookie(fakeGateway);
            result = !TextUtils.isEmpty(currentWebViewCookie);
        } catch (Throwable e) {
            AppLog.logError("sync cookies to WebView failure. " + e.toString());
        }
        return result;
    }

    /**
     * 清除会话 Cookie
     *
     * @param context 当前 Context
     */
    public static void clearCookies(Context context) {
        // 清除 OkHttp CookieJar 中的 Cookie
        try {
            RxService.getClearableCookieJar().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 清除 XUtils 持久化存放的 Cookie
        try {
            new PreferencesCookieStore(context).clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each store is cleared in its own try block, so a failure in one does not skip the rest.
        // WebView clearing logs its own errors.
        clearWebViewCookies(context);
    }

    /**
     * 清除 WebView 会话 Cookie
     *
     * @param context 当前 Context
     */
    public static void clearWebViewCookies(Context context) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(context);
            }
            // Removes every WebView cookie, not only those for the API host.
            CookieManager.getInstance().removeAllCookie();
        } catch (Throwable e) {
            AppLog.logError("clear the WebView cookies failure. " + e.toString());
        }
    }
}
