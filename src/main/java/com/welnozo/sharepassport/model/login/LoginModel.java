/*
 * Wraps the user-account API calls as observables that the presenter subscribes to; each creates
 * the Retrofit interface through RxService and applies RxHelper.schedulerIoToUi. sendCode yields
 * only the decoded body. login and register keep the whole Retrofit Response, so the presenter can
 * check for a missing body and pass the headers on.
 */
package com.welnozo.sharepassport.model.login;

import com.welnozo.sharepassport.api.UserAccountApi;
import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.user.BasicInfo;
import com.welnozo.tyimlib.server.entity.ApiBody;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.base.BaseModel;
import org.renlerix.framework.net.RxService;

import retrofit2.Response;

import rx.Observable;

/**
 * Login and register requests. They go through RxService, whose cookie jar keeps the session cookie that the
 * login answer sets.
 */
public class LoginModel implements BaseModel {

    public Observable<BaseOldApiBody> sendCode(String mobile, String type, String appkey, String sign) {
        return RxService.createApi(UserAccountApi.class).sendSmsCode(mobile, type, appkey, sign)
                .compose(RxHelper.<BaseOldApiBody>schedulerIoToUi());
    }

    /**
     * Nothing is sent until subscribe is called, and each subscription makes its own request.
     */
    public Observable<Response<ApiBody<BasicInfo>>> login(String mobile, String password, String clientId,
                                                          String deviceName, String operatorAddress, String code) {
        return RxService.createApi(UserAccountApi.class)
                .login(mobile, password, clientId, deviceName, operatorAddress, code)
                .compose(RxHelper.<Response<ApiBody<BasicInfo>>>schedulerIoToUi());
    }

    /**
     * Register answers in the same shape as login, which lets the presenter reuse its login
     * handlers.
     */
    public Observable<Response<ApiBody<BasicInfo>>> register(String mobile, String password, String code,
                                                             String clientId, String deviceName) {
        return RxService.createApi(UserAccountApi.class)
                .register(mobile, password, code, clientId, deviceName)
                .compose(RxHelper.<Response<ApiBody<BasicInfo>>>schedulerIoToUi());
    }
}
