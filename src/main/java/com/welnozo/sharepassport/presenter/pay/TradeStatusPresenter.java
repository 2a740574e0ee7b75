/*
 * Fetches a trade's status by trade number and fetches the money-received record for a pay order.
 * Each result or error message is passed to the view. Both requests subscribe through mRxManager,
 * and any throwable has its stack trace printed before its message is reported.
 */
package com.welnozo.sharepassport.presenter.pay;

import com.welnozo.sharepassport.payment.PaymentContract;
import com.welnozo.sharepassport.entity.pay.AcceptMoney;
import com.welnozo.sharepassport.entity.pay.TradeStatus;
import com.welnozo.tyimlib.server.entity.ApiBody;

import java.util.List;

import org.renlerix.doraemon.CommonUtils;

import rx.functions.Action1;

public class TradeStatusPresenter extends PaymentContract.ReceiveMoneyPresenter {
    @Override
    public void onStart() {

    }

    @Override
    public void confirmTrade(String tradeNo) {
        // The status arrives unwrapped, so every emitted TradeStatus is shown with a null error;
        // no success check happens here.
        mRxManager.add(mModel.fetchTradeStatus(tradeNo).subscribe(new Action1<TradeStatus>() {
            @Override
            public void call(TradeStatus data) {
                onSuccess(data);
            }

            public void onSuccess(TradeStatus data) {
                mView.showTradeStatus(data, null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onFailure(throwable);
            }

            public void onFailure(Throwable throwable) {
                throwable.printStackTrace();
                mView.showTradeStatus((TradeStatus) null, throwable.getMessage());
            }
        }));
    }

    @Override
    public void loadAcceptMoney(String payOrderId) {
        mRxManager.add(mModel.fetchAcceptMoney(payOrderId).subscribe(new Action1<ApiBody<List<AcceptMoney>>>() {
            @Override
            public void call(ApiBody<List<AcceptMoney>> data) {
                onSuccess(data);
            }

            public void onSuccess(ApiBody<List<AcceptMoney>> data) {
                // Success needs both a successful body and a non-empty list. Only then is the
                // first record shown.
                if (data.isSuccessful() && !CommonUtils.isEmpty(data.getData())) {
                    mView.showAcceptMoney(data.getData().get(0), null);
                } else { // API error
                    // A successful body with an empty list also lands here. In that case the view
                    // gets a null record along with whatever error text the body holds.
                    mView.showAcceptMoney((AcceptMoney) null, data.getError());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onFailure(throwable);
            }

            public void onFailure(Throwable throwable) {
                throwable.printStackTrace();
                mView.showAcceptMoney((AcceptMoney) null, throwable.getMessage());
            }
        }));
    }
}
