package com.welnozo.sharepassport.presenter.pay;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.payment.PaymentContract;
import com.welnozo.sharepassport.entity.pay.PayApiBody;
import com.welnozo.sharepassport.util.AppLog;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.functions.Action1;

/**
 * Func: 设置支付密码‘
 */
public class PayPasswordPresenter extends PaymentContract.PayResultPresenter {
    @Override
    public void onStart() {

    }

    @Override
    public void verifyPayment(String paymentId, String password) {
        Observable<PayApiBody> observable = mModel.fetchPaymentVerify(paymentId, password);
        mRxManager.add(observable.subscribe(new Action1<PayApiBody>() {
            @Override
            public void call(PayApiBody data) {
                handleResponse(data);
            }

            // Only verifyPayment shows a failed body through showError. On success, the status and
            // error text still go to showVerifyResult.
            public void handleResponse(PayApiBody data) {
                if (data.isSuccessful()) {
                    mView.showVerifyResult(data.getStatus(), data.getError());
                } else { // API error
                    mView.showError(data.getError());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                AppLog.logError(throwable, "set pay password info failure.");
                // An HttpException is reported as no network connection. Every other throwable
                // gets this operation's own failure text.
                if (throwable instanceof HttpException) {
                    mView.showError(mView.getContext().getString(R.string.network_no_connect));
                } else {
                    mView.showError(mView.getContext().getString(R.string.set_pay_password_failure));
                }

            }
        }));
    }

    @Override
    public void cancelPayment(String paymentId, String password) {
        Observable<PayApiBody> observable = mModel.fetchPaymentCancel(paymentId, password);
        mRxManager.add(observable.subscribe(new Action1<PayApiBody>() {
            @Override
            public void call(PayApiBody data) {
                handleResponse(data);
            }

            public void handleResponse(PayApiBody data) {
                // The status and error text go to the view whether or not the body reports
                // success. The view decides what they mean.
                mView.showOrderError(data.getStatus(), data.getError());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                AppLog.logError(throwable, "modify pay password info failure.");
                // Same split as in verifyPayment, but with the modify-password failure text.
                if (throwable instanceof HttpException) {
                    mView.showError(mView.getContext().getString(R.string.network_no_connect));
                } else {
                    mView.showError(mView.getContext().getString(R.string.modify_pay_password_failure));
                }
            }
        }));
    }

    @Override
    public void loadPayOrder(String paymentId) {
        Observable<PayApiBody> observable = mModel.fetchPayOrder(paymentId);
        mRxManager.add(observable.subscribe(new Action1<PayApiBody>() {
            @Override
            public void call(PayApiBody data) {
                handleResponse(data);
            }

            public void handleResponse(PayApiBody data) {
                // As in cancelPayment, the view receives the raw status and error text even on
                // failure.
                mView.showCancelResult(data.getStatus(), data.getError());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                AppLog.logError(throwable, "check pay password info failure.");
                // Same split as in verifyPayment, but with the check-password failure text.
                if (throwable instanceof HttpException) {
                    mView.showError(mView.getContext().getString(R.string.network_no_connect));
                } else {
                    mView.showError(mView.getContext().getString(R.string.check_pay_password_failure));
                }
            }
        }));
    }
}
