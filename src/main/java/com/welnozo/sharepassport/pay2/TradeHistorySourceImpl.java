/*
 * Builds the query map for one page of trade history and sends it with PayService.getTradeHistory.
 */
package com.welnozo.sharepassport.pay2;

import com.welnozo.sharepassport.payment.TradeHistoryContract.TradeHistoryModel;
import com.welnozo.sharepassport.entity.pay.TradeHistoryEntity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import rx.Observable;

public class TradeHistorySourceImpl implements TradeHistoryModel {
    @Override
    public Observable<TradeHistoryEntity> fetchTradeHistory(long startCursor, long endCursor, int ioType, String platformId, String coinId, int line) {
        // A LinkedHashMap iterates its keys in insertion order, from start through to line.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("start", startCursor);
        map.put("end", endCursor);
        map.put("ioType", ioType);
        // A null platformId or coinId leaves its key out instead of sending a null value.
        if (platformId != null) {
            map.put("platformId", platformId);
        }
        if (coinId != null) {
            map.put("coinId", coinId);
        }
        map.put("line", line > 0 ? line : 20);
        return RxService.createApi(com.welnozo.sharepassport.api.PayService.class)
                .getTradeHistory(map)
                .compose(RxHelper.schedulerIoToUi());
    }
}
