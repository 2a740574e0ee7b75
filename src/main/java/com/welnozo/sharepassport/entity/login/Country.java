/*
 * An immutable entry of the dialling-code list, with all three fields set once in the constructor.
 * Being Serializable, it can travel whole in an Intent extra or a Bundle.
 */
package com.welnozo.sharepassport.entity.login;

import java.io.Serializable;

/**
 * A country of the dialling-code list: name, code without "+", and its flag drawable.
 */
public class Country implements Serializable {
    private final String countryName;
    private final String countryCode;
    private final int ivId;

    public Country(String countryName, String countryCode, int ivId) {
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.ivId = ivId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getIvId() {
        return ivId;
    }
}
