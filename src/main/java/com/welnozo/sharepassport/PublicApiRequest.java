/*
 * Creates unsigned API requests whose host is read once from an app string resource into a shared
 * configuration. init must run before create, which otherwise throws a NullPointerException. Every
 * request then reuses that same configuration.
 */
package com.welnozo.sharepassport;

import android.content.Context;

/**
 * Utility functions relate to Taiipst API.
 *
 */
public class PublicApiRequest extends ApiRequest {
    
    /**
     * A configuration for public API calls.
     */
    public static class PublicApiConfig {

        String host;

        public PublicApiConfig(Context context) {
            // Only one trailing slash is removed; ApiRequest's constructor adds the separator
            // itself.
            host = trimTrailingSlash(context.getString(R.string.taiipst_publicapi_host));
        }
    }



    /**
     * Replaced on each init call, so later requests use the newest configuration.
     */
    private static PublicApiConfig globalConfig = null;

    public static void init(Context context) {
        globalConfig = new PublicApiConfig(context);
    }

    private PublicApiRequest(String path, PublicApiConfig config) {
        super(path, config.host);
        this.config = config;
    }

    /**
     * Start a public REST call using previously initialized global configuration.
     *
     * @param path the REST path without host name.
     * @return the generated request.
     * @throws NullPointerException if the global configuration hasn't been initialized.
     */
    public static PublicApiRequest create(String path) throws NullPointerException {
        if (globalConfig == null)
            throw new NullPointerException("APIUtil must call InitGlobalContext first!");

        return new PublicApiRequest(path, globalConfig);
    }

    private PublicApiConfig config;
}
