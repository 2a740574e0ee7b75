/*
 * Creates a payment for an order and looks up an order, reporting each result to the view as a
 * success flag, an error text and the result object. Both methods treat a null item from the model
 * as a failure with a fixed message. A thrown error counts as a failure that carries the
 * throwable's message.
 */
package com.welnozo.sharepassport.presenter.user;

import com.welnozo.sharepassport.usercenter.UserCenterContract;
import com.welnozo.sharepassport.entity.pay.OrderMessage;
import com.welnozo.sharepassport.entity.pay.PayMessage;

import rx.functions.Action1;

/**
 * 支付订单流程 UI 逻辑层
 */
public class PayPresenter extends UserCenterContract.PayOrderPresenter {

    @Override
    public void onStart() {
        // nothing to do
    }

    /**
     * 创建支付订单
     */
    @Override
    public void createPayment(String orderId, int payType, int chargeType, long available) {
        mRxManager.add(mModel.requestPayment(orderId, payType, chargeType, available).subscribe(
                new Action1<com.welnozo.sharepassport.entity.pay.PayMessage>() {
                    @Override
                    public void call(PayMessage payMessage) {
                        // Only nullness is checked. Any status inside PayMessage is left to the
                        // view, so a non-null item always counts as success here.
                        if (null != payMessage) {
                            mView.showPayment(true, null, payMessage);
                        } else {
                            // The cast picks the PayMessage signature of showPayment for the null
                            // argument.
                            mView.showPayment(false, "payMessage == null", (PayMessage) null);
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showPayment(false, throwable.getMessage(), (PayMessage) null);
                    }
                }));
    }

    /**
     * 查询支付订单
     */
    @Override
    public void loadPayOrder(String orderId) {
        mRxManager.add(mModel.queryPayOrder(orderId).subscribe(
                new Action1<OrderMessage>() {
                    @Override
                    public void call(OrderMessage payMessage) {
                        // Same rule as createPayment: a non-null item means success, and a null
                        // item becomes the fixed error text.
                        if (null != payMessage) {
                            mView.showPayOrder(true, null, payMessage);
                        } else {
                            mView.showPayOrder(false, "orderMessage == null", (OrderMessage) null);
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The cast picks the OrderMessage signature of showPayOrder for the null
                        // argument.
                        mView.showPayOrder(false, throwable.getMessage(), (OrderMessage) null);
                    }
                }));
    }
}
