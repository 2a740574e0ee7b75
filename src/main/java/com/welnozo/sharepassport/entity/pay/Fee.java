/*
 * Adds to the money-API envelope one data object holding the quoted amount and its fee, both
 * doubles, read only through getters.
 */
package com.welnozo.sharepassport.entity.pay;

/**
 * Fee quote for one transfer amount.
 */
public class Fee extends PayApiBody {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double amount;
        private double fee;

        public double getAmount() {
            return amount;
        }

        public double getFee() {
            return fee;
        }
    }
}
