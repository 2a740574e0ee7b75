/*
 * Builds REST request URLs from a host and a path, collects query parameters, and sends them as
 * GET, form POST or JSON POST through one shared xUtils HttpUtils instance. Each send returns an
 * ApiResult holder whose handler field allows the request to be cancelled. When the response
 * arrives, the callback stores the body or the error text in that holder and posts it to the
 * caller's Android Handler with what = DEFAULT_FLAG. The HttpUtils instance and its cache expiry
 * are static, so every send first resets the expiry, and that setting applies to whichever request
 * goes out next from any instance.
 */
package com.welnozo.sharepassport;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility functions relate to Taiipst API.
 *
 */
public class ApiRequest {
    protected static final String LOG_TAG = "TaiipstApiUtil";

    /**
     * A holder class storing information about a submitted REST API request. Main usage is to assess
     * the result of download and cancel the request if necessary.
     */
    public static class ApiResult {
        /**
         * The what code for every completion message sent by callback and by postJson.
         */
        public static final int DEFAULT_FLAG = 1;

        /**
         * the Http handler of the submitted request.
         */
        public HttpHandler handler = null;

        /**
         * the requested REST API.
         */
        public ApiRequest owner = null;

        /**
         * the result of the request.
         */
        protected String message = "Not inited";

        /**
         * whether the request has succeeded. Set after completion. Always be false otherwise.
         */
        protected boolean succeeded = false;

        protected boolean completed = false;


        /**
         * Cancel the submitted request while it is active (started, loading or finished).
         */
        public void cancel() {
            // Asks the handler to cancel only while isActive reports it is neither waiting nor
            // cancelled. With no handler there is nothing to cancel.
            if (handler != null && isActive())
                handler.cancel();
        }

        /**
         * Detect whether the request is active, i.e. its handler is neither waiting nor cancelled.
         * A request without handler counts as active.
         *
         * @return true if the original task is active.
         */
        public boolean isActive() {
            if (this.handler == null) return true;

            HttpHandler.State state = handler.getState();
            return !(state == HttpHandler.State.WAITING
                    || state == HttpHandler.State.CANCELLED);
        }

        /**
         * Build a task that stores the given result; completion and success both take the given flag.
         *
         * @param result    the message to store
         * @param succeeded whether the request succeeded
         * @return the task storing the result
         */
        public Runnable setResult(String result, boolean succeeded) {
            final String message = result;
            final boolean success = succeeded;

            // The fields change only when the returned Runnable runs. The callers here run it at
            // once, before posting the result, so the Handler sees the final values.
            return new Runnable() {
                @Override
                public void run() {
                    ApiResult.this.message = message;
                    ApiResult.this.completed = success;
                    ApiResult.this.succeeded = success;
                }
            };
        }

        public String getMessage() {
            // On success this reports the fixed text "None" rather than the body. Use
            // getRawMessage to read the body.
            return succeeded ? "None" : message;
        }

        public boolean isSuccess() {
            return succeeded;
        }

        /**
         * Retrieve the response WITHOUT checking error code.
         *
         * @return the response
         */
        public String getRawMessage() {
            return message;
        }

        /**
         * Parse the returned message as JSON object.
         *
         * @return the JSON object parsed from the original message or {@code null} if error in parsing occurs.
         */
        public JSONObject getJson() {
            JSONObject result = null;

            // For a failed request nothing is parsed and null is returned, and the error text
            // stays in message.
            if (succeeded)
                try {
                    result = new JSONObject(message);
                } catch (JSONException e) {
                    Log.e(LOG_TAG, "Http request give wrong JSON! ", e);
                    // A parse failure turns the result into a failure: afterwards isSuccess
                    // returns false and getMessage returns "Wrong JSON". Callers should therefore
                    // check isSuccess after calling getJson.
                    message = "Wrong JSON";
                    succeeded = false;
                }

            return result;
        }

        /**
         * Show error to UI thread.
         *
         * @param activity the activity to show the error message.
         */
        public void showError(Activity activity) {
            if (!this.succeeded)
                Toast.makeText(activity, activity.getString(R.string.api_error_warning, message),
                        Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Cache lifetime in milliseconds: 300000 ms is five minutes. It is applied to the shared
     * HttpUtils when withCache is true.
     */
    private final static int CACHE_EXPIRY_MS = 300000;

    /**
     * Shared by all requests and subclasses, including DownloadApi, so every configuration call on
     * it is global.
     */
    protected static final HttpUtils http = new HttpUtils();
    protected RequestParams params = new RequestParams();
    protected String url;

    static {
        http.configCurrentHttpCacheExpiry(CACHE_EXPIRY_MS);
    }

    protected ApiRequest() {
    }

    public ApiRequest(String path, String host) {
        // Joins host and path with exactly one slash: host "h/" with path "api/X" or "/api/X" both
        // give "h/api/X". The path must not be empty, because charAt(0) throws on an empty string.
        this.url = trimTrailingSlash(host);

        if (path.charAt(0) == '/')
            this.url += path;
        else
            this.url += "/" + path;
    }

    /**
     * Removes at most one trailing slash, so "h//" becomes "h/". Null and empty strings are
     * returned unchanged.
     */
    public static String trimTrailingSlash(String url) {
        if (url != null && url.length() > 0 && url.charAt(url.length() - 1) == '/')
            return url.substring(0, url.length() - 1);
        else
            return url;
    }

    public String getUrl() {
        // Uses the xUtils request builder to append the collected query parameters to the base
        // URL. The result is the full GET URL even when the request is later sent as a POST.
        HttpRequest request = new HttpRequest(HttpRequest.HttpMethod.GET, url);
        request.setRequestParams(params);
        return request.getURI().toString();
    }

    public ApiRequest addParam(String key, String value) {
        // Returns this so calls can be chained. SignedApiRequest overrides this method so that
        // each pair is also signed.
        params.addQueryStringParameter(key, value);
        return this;
    }

    public ApiRequest logUrl() {
        Log.d(LOG_TAG, "Make URL: " + getUrl());
        return this;
    }

    protected RequestCallBack<String> callback(final ApiResult result, final Handler handler) {
        return new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d(LOG_TAG, "Http response: " + responseInfo.result);

                // The result is filled before it is posted, and the message carries the ApiResult
                // itself in obj.
                result.setResult(responseInfo.result, true).run();
                handler.sendMessage(Message.obtain(handler, ApiResult.DEFAULT_FLAG, result));
            }

            @Override
            public void onFailure(HttpException e, String message) {
                Log.e(LOG_TAG, "Http response fail: " + message, e);

                result.setResult(message, false).run();
                handler.sendMessage(Message.obtain(handler, ApiResult.DEFAULT_FLAG, result));
            }
        };
    }

    /**
     * Factory hook. SignedApiRequest overrides it to return a result that unwraps the status and
     * data fields.
     */
    protected ApiResult newResult() {
        return new ApiResult();
    }

    public ApiResult postJson(JSONObject data, Handler handler, boolean withCache) {
        ApiResult result = newResult();
        // A fresh RequestParams holds only the JSON body, so query parameters added through
        // addParam are not sent with this request.
        RequestParams params = new RequestParams();

        params.setContentType("application/json");
        try {
            params.setBodyEntity(new StringEntity(data.toString(), "UTF-8"));
        } catch (UnsupportedCharsetException e) {
            Log.e(LOG_TAG, "Http build post requiest fail: ", e);
            // Even when encoding fails, the caller's Handler still gets a completion message
            // carrying the failure, just as a failed send would.
            result.setResult("Invalid encoded request body", false).run();
            handler.sendMessage(Message.obtain(handler, ApiResult.DEFAULT_FLAG, result));
            return result;
        }
        // Must come before send, because the expiry is global state on the shared HttpUtils. A
        // value of 0 turns caching off for this send.
        http.configCurrentHttpCacheExpiry(withCache ? CACHE_EXPIRY_MS : 0);
        result.handler = http.send(HttpRequest.HttpMethod.POST, url, params, callback(result, handler));
        result.owner = this;
        return result;
    }

    public ApiResult post(Handler handler, boolean withCache) {
        ApiResult result = newResult();
        RequestParams postBody = new RequestParams();

        // Moves the collected query parameters into the form body, so the same addParam calls
        // serve both GET and POST.
        postBody.addBodyParameter(params.getQueryStringParams());

        http.configCurrentHttpCacheExpiry(withCache ? CACHE_EXPIRY_MS : 0);
        result.handler = http.send(HttpRequest.HttpMethod.POST, url, postBody, callback(result, handler));
        result.owner = this;
        return result;
    }

    /**
     * Send the requesting using GET method.
     *
     * @param handler the handler to get completed messages of the request.
     * @return a holder of the returning status of the request.
     */
    public ApiResult get(Handler handler, boolean withCache) {
        ApiResult result = newResult();

        http.configCurrentHttpCacheExpiry(withCache ? CACHE_EXPIRY_MS : 0);
        result.handler = http.send(HttpRequest.HttpMethod.GET, url, params, callback(result, handler));
        result.handler.setExpiry(0);
        result.owner = this;
        return result;
    }


    /**
     * Send the requesting using GET method.
     *
     * @param handler the handler to get completed messages of the request.
     * @return a holder of the returning status of the request.
     */
    public ApiResult getWithHostSwitch(Handler handler, boolean withCache, boolean isNeedSwitchHost) {
        ApiResult result = newResult();

        http.configCurrentHttpCacheExpiry(withCache ? CACHE_EXPIRY_MS : 0);
        if (isNeedSwitchHost) {
            // Rewrites one fixed host-and-port prefix to another before sending. The change is
            // stored in url, so it also applies to later sends and to getUrl on this request.
            url = url.replace("http://203.0.113.10:3050/", "http://203.0.113.20/");
        }

        result.handler = http.send(HttpRequest.HttpMethod.GET, url, params, callback(result, handler));
        result.handler.setExpiry(0);
        result.owner = this;
        return result;
    }
}
