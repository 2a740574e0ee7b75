/*
 * Carries a transfer's amount, fee, receiver id, text, platform id and coin id.
 */
package com.welnozo.sharepassport.entity.pay;

public class PrePostMoney {
    public double amount;
    public String toUserId;
    public double fee;
    public String text;
    public String platformId;
    public String coinId;
}
