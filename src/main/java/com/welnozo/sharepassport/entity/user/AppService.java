/*
 * A read-only record of one bound app service. Being Serializable, lists of them can go into an
 * Intent or a Bundle, and every field is filled by deserialisation.
 */
package com.welnozo.sharepassport.entity.user;

import java.io.Serializable;

/**
 * An app service bound to the user: its name, logo and the page it opens.
 */
public class AppService implements Serializable {
    private String appName;
    private String logoUrl;
    private String appUrl;

    public String getAppName() {
        return appName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
