/*
 * Asks PayService to unbind a platform, and inherits the PaymentModel calls from
 * PayRemoteSourceImpl.
 */
package com.welnozo.sharepassport.pay2;

import com.welnozo.sharepassport.payment.PaymentContract.UnbindModel;
import com.welnozo.sharepassport.entity.pay.RequestByPlatformId;
import com.welnozo.sharepassport.entity.pay.UnbindEntity;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import rx.Observable;

public class UnbindSourceImpl extends PayRemoteSourceImpl implements UnbindModel {

    @Override
    public Observable<UnbindEntity> requestUnbind(String platformId) {
        RequestByPlatformId requestByPlatformId = new RequestByPlatformId();
        // Only platformId is set on the bean, and a null id is passed on as null since nothing
        // checks it.
        requestByPlatformId.platformId = platformId;
        return RxService.createApi(com.welnozo.sharepassport.api.PayService.class)
                .unbindPlatform(requestByPlatformId)
                .compose(RxHelper.schedulerIoToUi());
    }
}
