/*
 * Holds the PaymentModel network calls shared by several pay sources: money-password status, bound
 * assets, the pay-password check and real-name certification info. Each method builds its api with
 * RxService.createApi, makes one call and applies RxHelper.schedulerIoToUi(). No state is kept
 * between calls.
 */
package com.welnozo.sharepassport.pay2;

import com.welnozo.sharepassport.api.PayPasswordApi;
import com.welnozo.sharepassport.api.PayService;
import com.welnozo.sharepassport.payment.PaymentContract.PaymentModel;
import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.pay.BindAsset;
import com.welnozo.sharepassport.entity.pay.PayApiBody;
import com.welnozo.sharepassport.entity.pay.PayCheckPasswordBean;
import com.welnozo.sharepassport.entity.user.CertificationInfo;
import com.welnozo.sharepassport.entity.user.MoneyPwdStatus;
import com.welnozo.tyimlib.server.entity.ApiBody;

import java.util.List;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import rx.Observable;

/**
 * FeeSourceImpl, PayAccountSourceImpl, TradeSourceImpl and UnbindSourceImpl extend this class and
 * inherit these four methods without overriding any of them.
 */
public class PayRemoteSourceImpl implements PaymentModel {
    @Override
    public Observable<MoneyPwdStatus> fetchMoneyPwdStatus() {
        // Takes no arguments; the MoneyPwdStatus comes straight from
        // PayService.checkMoneyPassword.
        return RxService.createApi(PayService.class).checkMoneyPassword()
                .compose(RxHelper.schedulerIoToUi());
    }

    @Override
    public Observable<ApiBody<List<BindAsset>>> fetchBindAssets() {
        // The bound assets arrive wrapped in an ApiBody holding a List, unlike the bare
        // MoneyPwdStatus above.
        return RxService.createApi(PayService.class).bindAssets()
                .compose(RxHelper.schedulerIoToUi());
    }

    @Override
    public Observable<PayApiBody> checkPayPassword(String password) {
        // Sends the same checkPayPassword request as PayPasswordSourceImpl.checkPayPassword.
        PayCheckPasswordBean bean = new PayCheckPasswordBean();
        bean.password = password;
        // Uses PayPasswordApi rather than the PayService used by the two methods above.
        return RxService.createApi(PayPasswordApi.class).checkPayPassword(bean)
                .compose(RxHelper.schedulerIoToUi());
    }

    @Override
    public Observable<BaseOldApiBody<CertificationInfo>> fetchCertificationInfo(int maxAgeSeconds, String appkey, String address, String sign) {
        // The first argument is a cache directive string passed through without unit conversion.
        // For example, maxAgeSeconds 5 gives "public ,max-age=5".
        return RxService.createApi(com.welnozo.sharepassport.api.UserAccountApi.class)
                .realNameAuthWithCacheControl("public ," + "max-age=" + maxAgeSeconds, appkey, address, sign)
                .compose(RxHelper.schedulerIoToUi());
    }
}
