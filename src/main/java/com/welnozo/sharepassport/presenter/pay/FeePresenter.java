/*
 * Requests a transfer fee quote and submits a money transfer through the model, then hands each
 * outcome to the view as a result plus an error text. Whenever an error text is passed, the result
 * is null. Both methods subscribe to a model observable and give the subscription to mRxManager.
 * They use only the model, view and subscription holder inherited from the presenter base.
 */
package com.welnozo.sharepassport.presenter.pay;

import com.welnozo.sharepassport.payment.PaymentContract;
import com.welnozo.sharepassport.entity.pay.Fee;
import com.welnozo.sharepassport.entity.pay.PostMoney;
import com.welnozo.tyimlib.server.entity.ApiBody;

import java.util.List;

import rx.functions.Action1;

public class FeePresenter extends PaymentContract.MoneyPresenter {
    @Override
    public void onStart() {

    }

    @Override
    public void loadFee(String srcEntity, String destEntity, double amount) {
        // No status is checked here. Every emitted Fee goes straight to the view with a null
        // error, so failures reach the view only through the throwable action.
        mRxManager.add(mModel.requestFee(srcEntity, destEntity, amount)
                .subscribe(new Action1<Fee>() {
                    @Override
                    public void call(Fee data) {
                        onSuccess(data);
                    }

                    public void onSuccess(Fee data) {
                        mView.showFee(data, null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onFailure(throwable);
                    }

                    public void onFailure(Throwable throwable) {
                        // The cast fixes the null argument's type to Fee, so the call resolves to
                        // the Fee form of showFee. The text is the throwable's message, which can
                        // itself be null.
                        mView.showFee((Fee) null, throwable.getMessage());
                    }

                }));
    }

    @Override
    public void postMoney(String srcEntity, String destEntity, double amount, double fee, String coinType, String issuer, long orderId) {
        // Unlike the fee quote, the transfer result comes wrapped in an ApiBody. A response that
        // arrives normally can therefore still carry a server-side failure, and that failure is
        // checked below.
        mRxManager.add(mModel.requestPostMoney(srcEntity, destEntity, amount, fee, coinType, issuer, orderId).subscribe(new Action1<ApiBody<List<PostMoney>>>() {
            @Override
            public void call(ApiBody<List<PostMoney>> data) {
                onSuccess(data);
            }

            public void onSuccess(ApiBody<List<PostMoney>> data) {
                if (!data.isSuccessful()) { // API error
                    mView.showPostMoney((PostMoney) null, data.getError());
                } else {
                    // A successful body is expected to hold at least one PostMoney, and only the
                    // first one reaches the view.
                    mView.showPostMoney(data.getData().get(0), null);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onFailure(throwable);
            }

            public void onFailure(Throwable throwable) {
                mView.showPostMoney((PostMoney) null, throwable.getMessage());
            }

        }));
    }
}
