/*
 * Declares the payment screens' model–view–presenter contracts. A generic PaymentPresenter
 * implements four shared loads, and the money-sending, money-receiving, unbinding and base
 * presenters extend it with their own model and view types, which in turn extend PaymentModel and
 * PaymentView. Each shared load subscribes to one model Observable, keeps the Subscription in
 * mRxManager, and reports either the value or the exception message to one view method. The
 * PayResult types stand apart on the plain framework base types. The shared loads are independent,
 * so this code needs no order among them.
 */
package com.welnozo.sharepassport.payment;

import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.pay.AcceptMoney;
import com.welnozo.sharepassport.entity.pay.BindAsset;
import com.welnozo.sharepassport.entity.pay.Fee;
import com.welnozo.sharepassport.entity.pay.PayApiBody;
import com.welnozo.sharepassport.entity.pay.PostMoney;
import com.welnozo.sharepassport.entity.pay.TradeStatus;
import com.welnozo.sharepassport.entity.pay.UnbindEntity;
import com.welnozo.sharepassport.entity.user.CertificationInfo;
import com.welnozo.sharepassport.entity.user.MoneyPwdStatus;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.tyimlib.server.entity.ApiBody;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.renlerix.framework.base.BaseModel;
import org.renlerix.framework.base.BasePresenter;
import org.renlerix.framework.base.BaseView;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;

/**
 * 支付相关接口
 */
public interface PaymentContract {

    /**
     * Supplies the four Observables that PaymentPresenter's concrete loads subscribe to, so every
     * sub-model extending it must provide them as well.
     */
    interface PaymentModel extends BaseModel {

        Observable<MoneyPwdStatus> fetchMoneyPwdStatus();

        Observable<BaseOldApiBody<CertificationInfo>> fetchCertificationInfo(int maxAgeSeconds, String appkey, String address, String sign);

        Observable<PayApiBody> checkPayPassword(String password);

        Observable<ApiBody<List<BindAsset>>> fetchBindAssets();
    }

    /**
     * Callbacks for the shared loads; each pairs a success flag, status or data with an error
     * string, so one method covers both outcomes.
     */
    interface PaymentView extends BaseView {

        void showPayResult(int status, String message);

        void showBindAssets(ApiBody<List<BindAsset>> data, String errorMsg);

        void showCertificationInfo (boolean isSuccess, String errorMsg, CertificationInfo info);

        void showMoneyPwdStatus(boolean isSuccess, String errorMsg, MoneyPwdStatus status);
    }

    /**
     * 支付基类Presenter
     */
    abstract class PaymentPresenter<V extends PaymentView, M extends PaymentModel> extends BasePresenter<V, M> {

        /**
         * Success reports true with the status and a null message; failure reports false, the
         * exception message (which can itself be null) and a null status.
         */
        public void loadMoneyPwdStatus() {
            // No scheduler is applied here, so both actions run on whatever thread the model's
            // Observable emits on.
            mRxManager.add(mModel.fetchMoneyPwdStatus().subscribe(new Action1<MoneyPwdStatus>() {
                @Override
                public void call(MoneyPwdStatus data) {
                    onSuccess(data);
                }

                // onSuccess and onError are plain helper methods on the anonymous actions, reached
                // only through call.
                public void onSuccess(MoneyPwdStatus data) {
                    mView.showMoneyPwdStatus(true, null, data);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable error) {
                    onError(error);
                }

                public void onError(Throwable e) {
                    mView.showMoneyPwdStatus(false, e.getMessage(), null);
                }
            }));
        }

        /**
         * timeout is a delay in milliseconds, not a deadline: with timeout 500 the result reaches
         * the view about half a second after the model emits. maxAgeSeconds, appkey, address and
         * sign go to the model unchanged.
         */
        public void loadCertificationInfo (long timeout, int maxAgeSeconds, String appkey, String address, String sign) {
            // Because delay uses the main-thread scheduler, the success item is delivered on the
            // Android main thread, unlike the other loads in this class.
            mRxManager.add(mModel.fetchCertificationInfo(maxAgeSeconds, appkey, address, sign)
                    .delay(timeout, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<BaseOldApiBody<CertificationInfo>>() {
                        @Override
                        public void call(BaseOldApiBody<CertificationInfo> data) {
                            onSuccess(data);
                        }

                        public void onSuccess(BaseOldApiBody<CertificationInfo> data) {
                            // A body that arrives but is flagged unsuccessful is reported as a
                            // failure with its own error text, so the view gets the same false
                            // path as for a thrown exception.
                            if (data.isSuccessful()) {
                                mView.showCertificationInfo(true, null, data.getData());
                            } else {
                                mView.showCertificationInfo(false, data.getError(), null);
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable error) {
                            onError(error);
                        }

                        public void onError(Throwable e) {
                            // This is the only shared load that logs its failure before telling
                            // the view.
                            AppLog.logError(e, "get the user certification info failure.");
                            mView.showCertificationInfo(false, e.getMessage(), null);
                        }
                    }));
        }

        public void checkPayPassword(String password) {
            mRxManager.add(mModel.checkPayPassword(password).subscribe(new Action1<PayApiBody>() {
                @Override
                public void call(PayApiBody data) {
                    onSuccess(data);
                }

                // The server's status and error text go to the view as they are; the presenter
                // does not interpret the status.
                public void onSuccess(PayApiBody data) {
                    mView.showPayResult(data.getStatus(), data.getError());
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable error) {
                    onError(error);
                }

                public void onError(Throwable e) {
                    // A failed call reports status -1 with the exception message, so the view has
                    // to tell -1 apart from any status the server returns.
                    mView.showPayResult(-1, e.getMessage());
                }
            }));
        }

        public void loadBindAssets() {
            mRxManager.add(mModel.fetchBindAssets().subscribe(new Action1<ApiBody<List<BindAsset>>>() {
                @Override
                public void call(ApiBody<List<BindAsset>> data) {
                    onSuccess(data);
                }

                // The whole ApiBody is passed on without unwrapping or checking it, so the view
                // reads the list and any server-side status itself; on error the body is null.
                public void onSuccess(ApiBody<List<BindAsset>> data) {
                    mView.showBindAssets(data, null);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable error) {
                    onError(error);
                }

                public void onError(Throwable e) {
                    mView.showBindAssets(null, e.getMessage());
                }
            }));
        }

    }

    /**
     * 发起转账Presenter
     */
    abstract class MoneyPresenter extends PaymentPresenter<MoneyView, MoneyModel> {

        /**
         * postMoney takes the fee as a parameter rather than fetching it, so the caller supplies
         * that value, for example one obtained through loadFee and showFee.
         */
        public abstract void loadFee(String from, String to, double amount);

        public abstract void postMoney(String from, String to, double amount, double fee, String tradePwd, String userId, long moneyPwdFree);
    }

    /**
     * Adds nothing to PaymentPresenter; together with the empty BasePaymentModel and
     * BasePaymentView it binds the four shared loads to model and view types that declare nothing
     * further.
     */
    abstract class BasePaymentPresenter extends PaymentPresenter<BasePaymentView, BasePaymentModel> {

    }

    interface BasePaymentModel extends PaymentModel {

    }

    interface BasePaymentView extends PaymentView {

    }

    /**
     * 发起转账Model
     */
    interface MoneyModel extends PaymentModel {

        Observable<Fee> requestFee(String from, String to, double amount);

        /**
         * The model yields a list of PostMoney while MoneyView.showPostMoney takes one, so an
         * implementation must reduce the list to a single item or null before showing it.
         */
        Observable<ApiBody<List<PostMoney>>> requestPostMoney(String from, String to, double amount, double fee, String tradePwd, String userId, long moneyPwdFree);
    }

    /**
     * 发起转账View
     */
    interface MoneyView extends PaymentView {

        void showFee(Fee data, String error);

        void showPostMoney(PostMoney data, String error);
    }

    /**
     * 接收转账Presenter
     */
    abstract class ReceiveMoneyPresenter extends PaymentPresenter<ReceiveMoneyView, ReceiveMoneyModel> {

        /**
         * tradeNo matches the argument of ReceiveMoneyModel.fetchTradeStatus, whose TradeStatus
         * result goes to showTradeStatus.
         */
        public abstract void confirmTrade(String tradeNo);

        public abstract void loadAcceptMoney(String preId);
    }

    /**
     * 接收转账Model
     */
    interface ReceiveMoneyModel extends PaymentModel {

        Observable<TradeStatus> fetchTradeStatus(String tradeNo);

        /**
         * As with posting money, the model returns a list but showAcceptMoney takes one
         * AcceptMoney, so the list must be narrowed before it reaches the view.
         */
        Observable<ApiBody<List<AcceptMoney>>> fetchAcceptMoney(String preId);
    }

    /**
     * 接收转账View
     */
    interface ReceiveMoneyView extends PaymentView {

        void showAcceptMoney(AcceptMoney data, String error);

        void showTradeStatus(TradeStatus data, String error);
    }

    /**
     * 解绑Presenter
     */
    abstract class UnbindPresenter<V extends UnbindView, M extends UnbindModel> extends PaymentPresenter<V, M> {

        /**
         * Generic like PaymentPresenter, so a subclass can narrow the view and model further than
         * UnbindView and UnbindModel.
         */
        public abstract void unbind(String platformId);
    }

    /**
     * 解绑Model
     */
    interface UnbindModel extends PaymentModel {

        Observable<UnbindEntity> requestUnbind(String platformId);
    }

    /**
     * 解绑View
     */
    interface UnbindView extends PaymentView {

        void showUnbindResult(UnbindEntity data, String error);
    }

    /**
     * 支付结果Presenter
     */
    abstract class PayResultPresenter extends BasePresenter<PayResultView, PayResultModel> {

        /**
         * This presenter extends BasePresenter directly, not PaymentPresenter, so the shared
         * money-password, certification, pay-password and bound-asset loads are not available here.
         */
        public abstract void checkPayPassword(String password);

        public abstract void setPayPassword(String transId, String password);

        public abstract void changePayPassword(String oldPassword, String newPassword);
    }

    /**
     * 支付结果Model
     */
    interface PayResultModel extends BaseModel {

        /**
         * Same signature as PaymentModel.checkPayPassword, but this interface does not extend
         * PaymentModel, so a class serves both only by implementing each.
         */
        Observable<PayApiBody> checkPayPassword(String password);

        Observable<PayApiBody> setPayPassword(String transId, String password);

        Observable<PayApiBody> changePayPassword(String oldPassword, String newPassword);
    }

    /**
     * 支付结果View
     */
    interface PayResultView extends BaseView {

        /**
         * Each of the three password operations has its own callback, with the same
         * status-and-error shape as PaymentView.showPayResult.
         */
        void showChangeResult(int status, String error);

        void showSetResult(int status, String error);

        void showCheckResult(int status, String error);
    }
}
