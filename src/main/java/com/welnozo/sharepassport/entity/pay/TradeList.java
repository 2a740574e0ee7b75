/*
 * Generic holder for one list of any element type; the list is stored and returned without
 * copying.
 */
package com.welnozo.sharepassport.entity.pay;

import java.util.List;

public class TradeList<T> {
    private List<T> TradeList;


    public void setTradeList(List<T> TradeList) {
        this.TradeList = TradeList;
    }

    public List<T> getTradeList() {
        return TradeList;
    }

}
