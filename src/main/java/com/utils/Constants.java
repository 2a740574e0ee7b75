package com.utils;

import org.renlerix.framework.base.BaseApp;

/**
 * Settings of the signed API's requests.
 */
public class Constants {
    /**
     * The app's server address (R.string.taiipst_api_host) without its trailing "/"; callers
     * append "/Api/...".
     */
    public static final String URL = BaseApp.getInstance().getBaseUrl().replaceAll("/+$", "");
}
