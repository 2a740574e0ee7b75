package com.welnozo.sharepassport.pay2;

import com.welnozo.sharepassport.api.ThirdPartAuthApi;
import com.welnozo.sharepassport.payment.ThirdPartAuthContract.ThirdPartAuthModel;
import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.pay.UserAuthorizationPro;
import com.welnozo.sharepassport.entity.thirdpart.ThirdPartInfo;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import rx.Observable;

/**
 * Both calls forward the same five values in the same order; only the endpoint differs.
 */
public class ThirdPartAuthSourceImpl implements ThirdPartAuthModel {
    @Override
    public Observable<BaseOldApiBody<ThirdPartInfo>> submitAuthorization(String random, String thirdPartAppKey, String entityId, String userEntityId, String signature) {
        // Arguments are passed by position, so their order must match getDeveloperDetail's
        // parameters. Nothing is checked or altered here.
        return RxService.createApi(ThirdPartAuthApi.class)
                .getDeveloperDetail(random, thirdPartAppKey, entityId, userEntityId, signature)
                .compose(RxHelper.schedulerIoToUi());
    }

    @Override
    public Observable<BaseOldApiBody<UserAuthorizationPro>> fetchAuthorization(String random, String thirdPartAppKey, String entityId, String userEntityId, String signature) {
        return RxService.createApi(ThirdPartAuthApi.class)
                .submitUserAuthorization(random, thirdPartAppKey, entityId, userEntityId, signature)
                .compose(RxHelper.schedulerIoToUi());
    }
}
