/*
 * Binds a trade-history presenter to its view and model through BasePresenter's type parameters.
 * The load method passes the same six arguments as the model's fetch: a timestamp, a timeout, page
 * number and size, and bill and finance type strings.
 */
package com.welnozo.sharepassport.payment;

import com.welnozo.sharepassport.entity.pay.TradeHistoryEntity;

import org.renlerix.framework.base.BaseModel;
import org.renlerix.framework.base.BasePresenter;
import org.renlerix.framework.base.BaseView;

import rx.Observable;

/**
 * 交易历史
 */
public interface TradeHistoryContract {

    interface TradeHistoryModel extends BaseModel {

        Observable<TradeHistoryEntity> fetchTradeHistory(long ts, long timeout, int pageNo, String billType, String financeType, int pageSize);
    }

    interface TradeHistoryView extends BaseView {

        /**
         * One TradeHistoryEntity per call, paired with an error string, so a single method reports
         * either outcome.
         */
        void showTradeHistory(TradeHistoryEntity data, String error);
    }

    abstract class TradeHistoryPresenter extends BasePresenter<TradeHistoryView, TradeHistoryModel> {

        public abstract void loadTradeHistory(long ts, long timeout, int pageNo, String billType, String financeType, int pageSize);
    }
}
