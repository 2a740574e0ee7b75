/*
 * Holds the pay-password state code and the server's error text, both read-only after parsing.
 */
package com.welnozo.sharepassport.entity.user;

/**
 * Pay-password state: 0 set, 1 not certified, 2 not set.
 */
public class MoneyPwdStatus {
    private int status;
    private String error;

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }
}
