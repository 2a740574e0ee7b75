/*
 * Sets, changes and verifies the payment password by subscribing to the matching model observable
 * and reporting back to the view. Every operation has the same shape. A response handler decides
 * how the returned PayApiBody reaches the view. An error handler logs the throwable with AppLog
 * and then shows a localized string looked up through the view's context. HttpException maps to
 * the shared no-connection string, and any other throwable maps to an operation-specific failure
 * string. Subscriptions go to mRxManager, and the three operations share no state.
 */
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
    public void setPayPassword(String transId, String password) {
        Observable<PayApiBody> observable = mModel.setPayPassword(transId, password);
        mRxManager.add(observable.subscribe(new Action1<PayApiBody>() {
            @Override
            public void call(PayApiBody data) {
                handleResponse(data);
            }

            // Only setPayPassword shows a failed body through showError. On success, the status and
            // error text still go to showSetResult.
            public void handleResponse(PayApiBody data) {
                // Only isSuccessful decides the branch. On success the body's error text is
                // forwarded as well, so the view may receive some text next to a success status.
                if (data.isSuccessful()) {
                    mView.showSetResult(data.getStatus(), data.getError());
                } else { // API error
                    // A failed body goes to showError instead of showSetResult, so showSetResult
                    // only ever sees successful bodies.
                    mView.showError(data.getError());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                // Logging happens before the message is chosen, so every failure leaves a log
                // entry, whether network-related or not.
                AppLog.logError(throwable, "set pay password info failure.");
                // HttpException is what the Retrofit RxJava adapter raises for a non-2xx HTTP
                // response. It is the only type treated as a connection problem here; every other
                // throwable gets the set-password failure text.
                if (throwable instanceof HttpException) {
                    mView.showError(mView.getContext().getString(R.string.network_no_connect));
                } else {
                    mView.showError(mView.getContext().getString(R.string.set_pay_password_failure));
                }

            }
        }));
    }

    @Override
    public void changePayPassword(String oldPassword, String newPassword) {
        // The old and new passwords are passed to the model exactly as given. The presenter does
        // no checking of its own.
        Observable<PayApiBody> observable = mModel.changePayPassword(oldPassword, newPassword);
        mRxManager.add(observable.subscribe(new Action1<PayApiBody>() {
            @Override
            public void call(PayApiBody data) {
                handleResponse(data);
            }

            public void handleResponse(PayApiBody data) {
                // There is no isSuccessful check, so the status and error text reach the view
                // unchanged. The view alone decides what a failure status means.
                mView.showChangeResult(data.getStatus(), data.getError());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                AppLog.logError(throwable, "modify pay password info failure.");
                // Same split as in setPayPassword, but with the modify-password failure text.
                if (throwable instanceof HttpException) {
                    mView.showError(mView.getContext().getString(R.string.network_no_connect));
                } else {
                    mView.showError(mView.getContext().getString(R.string.modify_pay_password_failure));
                }
            }
        }));
    }

    @Override
    public void checkPayPassword(String password) {
        Observable<PayApiBody> observable = mModel.checkPayPassword(password);
        mRxManager.add(observable.subscribe(new Action1<PayApiBody>() {
            @Override
            public void call(PayApiBody data) {
                handleResponse(data);
            }

            public void handleResponse(PayApiBody data) {
                // As in changePayPassword, the view receives the raw status and error text even on
                // failure.
                mView.showCheckResult(data.getStatus(), data.getError());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                // Each operation uses its own log message, so the set, modify and check flows can
                // be told apart in the log.
                AppLog.logError(throwable, "check pay password info failure.");
                // Same split as in setPayPassword, but with the check-password failure text.
                if (throwable instanceof HttpException) {
                    mView.showError(mView.getContext().getString(R.string.network_no_connect));
                } else {
                    mView.showError(mView.getContext().getString(R.string.check_pay_password_failure));
                }
            }
        }));
    }
}
