/*
 * Loads one page of trade history for a time range and sort order. It then hands either the entity
 * or an error message to showTradeHistory.
 */
package com.welnozo.sharepassport.presenter.pay;

import com.welnozo.sharepassport.payment.TradeHistoryContract;
import com.welnozo.sharepassport.entity.pay.TradeHistoryEntity;
import com.welnozo.sharepassport.util.AppLog;

import rx.functions.Action1;

public class TradeHistoryPresenter extends TradeHistoryContract.TradeHistoryPresenter {
    @Override
    public void onStart() {

    }

    @Override
    public void loadTradeHistory(long startTime, long endTime, int page, String sortKey, String sortOrder, int pageSize) {
        // All paging and sorting arguments go straight to the model. The presenter keeps no page
        // state, so the caller must track which page comes next.
        mRxManager.add(mModel.fetchTradeHistory(startTime, endTime, page, sortKey, sortOrder, pageSize).subscribe(new Action1<TradeHistoryEntity>() {
            @Override
            public void call(TradeHistoryEntity tradeHistoryEntity) {
                onSuccess(tradeHistoryEntity);
            }

            public void onSuccess(TradeHistoryEntity data) {
                mView.showTradeHistory(data, null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onFailure(throwable);
            }

            public void onFailure(Throwable t) {
                // The view is updated first, and only then is the failure logged and its stack
                // trace printed.
                mView.showTradeHistory(null, t.getMessage());
                AppLog.logDebug();
                t.printStackTrace();
            }
        }));
    }
}
