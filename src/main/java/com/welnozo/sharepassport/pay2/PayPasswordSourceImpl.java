/*
 * Sends pay-password requests through PayPasswordApi: setting a password for a transaction id,
 * changing it from an old value to a new one, and checking a candidate. Each method fills one
 * request bean and returns the api Observable passed through RxHelper.schedulerIoToUi(). Nothing
 * is cached or checked locally.
 */
package com.welnozo.sharepassport.pay2;

import com.welnozo.sharepassport.api.PayPasswordApi;
import com.welnozo.sharepassport.payment.PaymentContract.PayResultModel;
import com.welnozo.sharepassport.entity.pay.ModifyPasswordBean;
import com.welnozo.sharepassport.entity.pay.PayApiBody;
import com.welnozo.sharepassport.entity.pay.PayCheckPasswordBean;
import com.welnozo.sharepassport.entity.pay.PayPasswordBean;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import rx.Observable;

/**
 * Unlike the fee, trade and unbind sources, this class does not extend PayRemoteSourceImpl, so it
 * carries none of that class's requests.
 */
public class PayPasswordSourceImpl implements PayResultModel {

    @Override
    public Observable<PayApiBody> setPayPassword(String transId, String password) {
        // transId and password travel together in one PayPasswordBean to setPayPassword.
        PayPasswordBean bean = new PayPasswordBean();
        bean.transId = transId;
        bean.password = password;
        return RxService.createApi(PayPasswordApi.class).setPayPassword(bean)
                .compose(RxHelper.schedulerIoToUi());
    }

    @Override
    public Observable<PayApiBody> changePayPassword(String oldPassword, String newPassword) {
        // Calls modifyPayPassword. oldPassword fills bean.old and newPassword fills bean.password, so
        // swapping the arguments swaps the fields.
        ModifyPasswordBean bean = new ModifyPasswordBean();
        bean.old = oldPassword;
        bean.password = newPassword;
        return RxService.createApi(PayPasswordApi.class).modifyPayPassword(bean)
                .compose(RxHelper.schedulerIoToUi());
    }

    @Override
    public Observable<PayApiBody> checkPayPassword(String password) {
        // Same checkPayPassword request as PayRemoteSourceImpl.checkPayPassword.
        PayCheckPasswordBean bean = new PayCheckPasswordBean();
        bean.password = password;
        // The password is forwarded as given, with no local length or null check.
        return RxService.createApi(PayPasswordApi.class).checkPayPassword(bean)
                .compose(RxHelper.schedulerIoToUi());
    }
}
