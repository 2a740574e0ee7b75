/*
 * Bridges LoginView and LoginModel: each public method builds the request, subscribes to the
 * model's observable and hands the answer, or a fixed error text, back to the view. Login and
 * register share the loginResult and loginError handlers, so both end in onLoginResult or
 * showError. Every subscription is handed to mRxManager.
 */
package com.welnozo.sharepassport.presenter.login;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.contract.account.login.LoginView;
import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.user.BasicInfo;
import com.welnozo.sharepassport.model.login.LoginModel;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.tyimlib.server.entity.ApiBody;
import com.ui.MyUtils;

import java.util.Map;
import java.util.TreeMap;

import org.renlerix.framework.base.BasePresenter;

import retrofit2.Response;

import rx.functions.Action1;

/**
 * Sends the login SMS code and logs in; every failure reaches the view through showError.
 */
public class LoginPresenter extends BasePresenter<LoginView, LoginModel> {

    /**
     * Nothing is loaded when the presenter starts; requests begin only from the public methods.
     */
    @Override
    public void onStart() {
    }

    public void sendVerificationCode(String mobile, int type) {
        String appkey = mView.getContext().getString(R.string.taiipst_api_appkey);
        // Sorted keys give the signer Appkey, Mobile, Type; for the register screen's call the
        // Type value is "0".
        Map<String, String> params = new TreeMap<>();
        params.put("Mobile", mobile);
        params.put("Type", String.valueOf(type));
        params.put("Appkey", appkey);
        String sign = MyUtils.mSignatureAlgorithm(params);
        // A server refusal still arrives as a body and goes to onSendCodeResult; only thrown
        // errors reach the error action.
        mRxManager.add(mModel.sendCode(mobile, String.valueOf(type), appkey, sign).subscribe(
                new Action1<BaseOldApiBody>() {
                    @Override
                    public void call(BaseOldApiBody body) {
                        mView.onSendCodeResult(body);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppLog.logError(throwable, "send the login code failure.");
                        mView.showError(mView.getContext().getString(R.string.networks_connect_no));
                    }
                }));
    }

    public void login(String mobile, String password, String clientId, String deviceName,
                      String operatorAddress, String code) {
        mRxManager.add(mModel.login(mobile, password, clientId, deviceName, operatorAddress, code)
                .subscribe(loginResult, loginError));
    }

    /**
     * Creates the account with the SMS code; the answer is a login answer.
     */
    public void register(String mobile, String password, String code, String clientId, String deviceName) {
        mRxManager.add(mModel.register(mobile, password, code, clientId, deviceName)
                .subscribe(loginResult, loginError));
    }

    /**
     * Retrofit gives a null body for a non-2xx answer, so an HTTP 500, for example, shows
     * Network_anomalies. A 2xx body is passed on together with its headers for the cookies.
     */
    private final Action1<Response<ApiBody<BasicInfo>>> loginResult = new Action1<Response<ApiBody<BasicInfo>>>() {
        @Override
        public void call(Response<ApiBody<BasicInfo>> response) {
            if (response.body() == null) {
                mView.showError(mView.getContext().getString(R.string.Network_anomalies));
            } else {
                mView.onLoginResult(response.body(), response.headers());
            }
        }
    };

    /**
     * Thrown errors, such as having no connection, are logged and shown with the same text as a
     * missing body.
     */
    private final Action1<Throwable> loginError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            AppLog.logError(throwable, "login failure.");
            mView.showError(mView.getContext().getString(R.string.Network_anomalies));
        }
    };
}
