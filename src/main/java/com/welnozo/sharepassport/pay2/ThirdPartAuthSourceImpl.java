/*
 * Forwards third-party authorization calls to ThirdPartAuthApi. One fetches a developer's details
 * and the other submits a user's authorization. Both hand their five strings straight through and
 * apply RxHelper.schedulerIoToUi() to the result.
 */
package com.welnozo.sharepassport.pay2;

import com.welnozo.sharepassport.api.ThirdPartAuthApi;
import com.welnozo.sharepassport.payment.ThirdPartAuthContract.ThirdPartAuthModel;
import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.pay.UserAuthorizationPro;
import com.welnozo.sharepassport.entity.thirdpart.ThirdPartInfo;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import rx.Observable;

public class ThirdPartAuthSourceImpl implements ThirdPartAuthModel {
    @Override
    public Observable<BaseOldApiBody<ThirdPartInfo>> fetchDeveloperDetail(String appkey, String state, String address, String thirdpartAppkey, String sign) {
        // Arguments are passed by position, so their order must match getDeveloperDetail's
        // parameters. Nothing is checked or altered here.
        return RxService.createApi(ThirdPartAuthApi.class)
                .getDeveloperDetail(appkey, state, address, thirdpartAppkey, sign)
                .compose(RxHelper.schedulerIoToUi());
    }

    @Override
    public Observable<BaseOldApiBody<UserAuthorizationPro>> submitUserAuthorization(String randomCode, String address, String userEntityId, String appkey, String sign) {
        // The order here is randomCode, address, userEntityId, appkey, sign, so appkey sits
        // fourth, while fetchDeveloperDetail passes it first; all arguments are forwarded
        // unchanged.
        return RxService.createApi(ThirdPartAuthApi.class)
                .submitUserAuthorization(randomCode, address, userEntityId, appkey, sign)
                .compose(RxHelper.schedulerIoToUi());
    }
}
