/*
 * Pairs a transaction id with a password in two public fields.
 */
package com.welnozo.sharepassport.entity.pay;

public class PayPasswordBean {
    public String transId;
    public String password;
}
