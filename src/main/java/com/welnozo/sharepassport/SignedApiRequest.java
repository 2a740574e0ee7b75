/*
 * Builds API requests whose parameters are signed. Every parameter added goes both into the query
 * string and into a per-request signer buffer. signAndLog then appends a Sign parameter: the MD5
 * of the secret, the joined keys and values, and the secret again. Results are wrapped so that
 * getJson checks a status field and returns only the data object. The host, app key and secret
 * come from string resources, read either for each request or once through init. All parameters
 * must be added before signAndLog, because parameters added later are not part of the signature.
 */
package com.welnozo.sharepassport;

import android.content.Context;
import android.util.Log;

import com.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility functions relate to Taiipst API.
 *
 */
public class SignedApiRequest extends ApiRequest {
    /**
     * A helper class computing signature of a group of key-value pairs.
     */
    protected interface Signer {
        /**
         * Append a key-value pair into the memory buffer.
         *
         * @param key   the key
         * @param value the value
         */
        void appendParam(String key, String value);

        /**
         * Compute signature of all key-value pairs collected so far.
         *
         * @param config the configuration for signature.
         * @return the signature
         */
        String computeSignature(SignedApiConfig config);
    }

    /**
     * A configuration for signed API calls.
     */
    public static class SignedApiConfig {

        String host;

        String appKey;

        String secret;


        public SignedApiConfig(Context context) {
            host = trimTrailingSlash(context.getString(R.string.taiipst_api_host));
            appKey = context.getString(R.string.taiipst_api_appkey);
            secret = context.getString(R.string.taiipst_api_sk);
        }
    }

    /**
     * Unwraps the response envelope. Status 0 means success, and the data object is returned (null
     * if it is absent). Any other status, or no status, which defaults to -1, turns the result
     * into a failure whose message is the error field.
     */
    public static ApiResult newDataResult() {
        return new ApiResult() {
            @Override
            public JSONObject getJson() {
                JSONObject result = null;
                JSONObject root = super.getJson();
                if (root != null) try {
                    if (root.optInt("status", -1) != 0) {
                        // If status is not 0 and the error field is missing, getString throws, and
                        // the message becomes "Wrong JSON content".
                        message = root.getString("error");
                        succeeded = false;
                    } else
                        result = root.optJSONObject("data");
                } catch (JSONException e) {
                    Log.e(LOG_TAG, "Http request give wrong JSON content! ", e);
                    message = "Wrong JSON content";
                    succeeded = false;
                }

                return result;
            }
        };
    }

    @Override
    public ApiRequest addParam(String key, String value) {
        // Routing the plain addParam through signing means every parameter, including those added
        // by code written against ApiRequest, enters the signature in call order.
        return addSignedParam(key, value);
    }

    @Override
    public ApiRequest logUrl() {
        return signAndLog();
    }

    @Override
    protected ApiResult newResult() {
        return newDataResult();
    }

    private static SignedApiConfig globalConfig = null;

    public static void init(Context context) {
        globalConfig = new SignedApiConfig(context);
    }

    protected Signer newSigner() {
        return new Signer() {
            private String paramsBuffer = "";

            @Override
            public void appendParam(String key, String value) {
                // Keys and values are joined without separators, in call order: Appkey=k then id=7
                // gives "Appkeykid7". Changing the order of the calls therefore changes the
                // signature.
                paramsBuffer += key + value;
            }

            @Override
            public String computeSignature(SignedApiConfig config) {
                // trim removes only whitespace at the two ends of the joined buffer before the
                // secret is added on both sides.
                String input = config.secret + paramsBuffer.trim() + config.secret;
                Log.d(LOG_TAG, "Make signature FORM 1 from " + paramsBuffer.trim());

                return MD5.getMD5(input, true);
            }
        };
    }

    private SignedApiRequest(String path, SignedApiConfig config) {
        super(path, config.host);
        this.config = config;
        // Each request gets its own signer, so signer buffers never mix between requests.
        this.signer = newSigner();
    }

    /**
     * Start a REST call with custom configuration.
     *
     * @param context the application context to retrieve configuration from.
     * @param path    the REST path without host name.
     * @return the generated request.
     */
    public static SignedApiRequest create(Context context, String path) {
        // Reads the configuration from resources again on every call instead of using the global
        // one.
        return new SignedApiRequest(path, new SignedApiConfig(context));
    }

    /**
     * Start a REST call using previously initialized global configuration.
     *
     * @param path the REST path without host name.
     * @return the generated request.
     * @throws NullPointerException if the global configuration hasn't been initialized.
     */
    public static SignedApiRequest createWithGlobal(String path) throws NullPointerException {
        if (globalConfig == null)
            throw new NullPointerException("APIUtil must call InitGlobalContext first!");

        return new SignedApiRequest(path, globalConfig);
    }

    private SignedApiConfig config;
    private Signer signer = null;

    public SignedApiRequest addSignedParam(String key, String value) {
        signer.appendParam(key, value);
        return (SignedApiRequest) super.addParam(key, value);
    }

    public SignedApiRequest signAndLog() {
        // Added through super.addParam so that the Sign pair itself is not appended to the signer
        // buffer.
        super.addParam("Sign", signer.computeSignature(config));
        return (SignedApiRequest) super.logUrl();
    }

    public SignedApiRequest logUrlUnsigned() {
        return (SignedApiRequest) super.logUrl();
    }

    public SignedApiRequest withAppKey() {
        // Appkey is signed like any other parameter, so its position among the addSignedParam
        // calls affects the signature.
        return addSignedParam("Appkey", config.appKey);
    }
}
