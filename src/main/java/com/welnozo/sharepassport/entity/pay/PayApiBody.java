/*
 * Base envelope of the money API, which the pay entities extend with their own data field.
 */
package com.welnozo.sharepassport.entity.pay;

import java.io.Serializable;

/**
 * Reply of the money API: status 0 means success (3 is a wrong pay password), error holds the
 * server's text otherwise.
 */
public class PayApiBody implements Serializable {
    private int status;
    private String error;

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    /**
     * Success depends on status alone, so a status of 0 counts as success even if error text is
     * present.
     */
    public boolean isSuccessful() {
        return status == 0;
    }
}
