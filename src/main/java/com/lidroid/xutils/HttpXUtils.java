/*
 * Adds a "lang-name" header with the app's current language to requests sent through the two send
 * overloads of this HttpUtils subclass. The three-argument send passes null params to the
 * four-argument one, which creates an empty RequestParams before adding the header and handing off
 * to the parent. The constructors only forward their arguments.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.renlerix.framework.util.LanguageUtils;

public class HttpXUtils extends HttpUtils {

    public HttpXUtils() {
        super();
    }

    public HttpXUtils(int callBackExecutesThreadPoolSize) {
        super(callBackExecutesThreadPoolSize);
    }

    public HttpXUtils(String pageCacheExpiry) {
        super(pageCacheExpiry);
    }

    public HttpXUtils(int callBackExecutesThreadPoolSize, String pageCacheExpiry) {
        super(callBackExecutesThreadPoolSize, pageCacheExpiry);
    }

    @Override
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, final RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    @Override
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callBack) {
        // Null is replaced so the header has somewhere to go; every three-argument call takes this
        // path.
        if (params == null) {
            params = new RequestParams();
        }
        // every request carries the app's current language
        params.addHeader("lang-name",LanguageUtils.getAppLanguage());
        return super.send(method, url, params, callBack);
    }

}
