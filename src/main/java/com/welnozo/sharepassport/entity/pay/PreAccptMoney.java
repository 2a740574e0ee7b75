/*
 * Carries just a trade number in a single public field.
 */
package com.welnozo.sharepassport.entity.pay;

public class PreAccptMoney {
    public String tradeNo;
}
