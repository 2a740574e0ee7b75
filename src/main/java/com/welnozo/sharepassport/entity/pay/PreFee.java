/*
 * Carries an amount together with the platform id and coin id it applies to.
 */
package com.welnozo.sharepassport.entity.pay;

public class PreFee {
    public double amount;
    public String platformId;
    public String coinId;
}
