/*
 * Adds to the money-API envelope a list of trade entries, each the accepted-transfer content plus
 * a coinLogo string.
 */
package com.welnozo.sharepassport.entity.pay;

import java.util.List;

/**
 * Trades of the current user, as sender or receiver, newest first.
 */
public class TradeHistoryEntity extends PayApiBody {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends AcceptMoney.ContentBean {
        private String coinLogo;

        public String getCoinLogo() {
            return coinLogo;
        }
    }
}
