/*
 * Its DataBean adds nothing to the accepted-transfer content bean; it only gives this reply a
 * typed single trade.
 */
package com.welnozo.sharepassport.entity.pay;

/**
 * Reply of the trade status query. The trade's own status is in data: 0 receiver not bound to the
 * platform, 1 waiting to be accepted, 2 timed out and returned, 3 failed and returned, 4 received.
 */
public class TradeStatus extends PayApiBody {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends AcceptMoney.ContentBean {
    }
}
