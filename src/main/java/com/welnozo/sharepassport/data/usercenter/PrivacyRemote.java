/*
 * Reads security-related account data: the money-password status through PayService, and real-name
 * certification and private profile details through UserAccountApi. The two queries that take
 * maxAge send a cache directive built from it, along with the uuid, nonce and signature supplied
 * by the caller. Each method returns the API Observable after RxHelper's schedulerIoToUi
 * transformer.
 */
package com.welnozo.sharepassport.data.usercenter;

import com.welnozo.sharepassport.api.PayService;
import com.welnozo.sharepassport.api.UserAccountApi;
import com.welnozo.sharepassport.usercenter.UserCenterContract;
import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.user.CertificationInfo;
import com.welnozo.sharepassport.entity.user.MoneyPwdStatus;
import com.welnozo.sharepassport.entity.user.PrivacyInfo;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import rx.Observable;

/**
 * 私密相关数据源
 */
public class PrivacyRemote implements UserCenterContract.SecurityModel {

    /**
     * 查询资金密码状态
     * @return {@link MoneyPwdStatus}
     */
    @Override
    public Observable<MoneyPwdStatus> loadSecurityStatus() {
        // No cache directive or signature is passed here, unlike the two queries below.
        return RxService.<PayService>createApi(PayService.class).checkMoneyPassword().compose(RxHelper.<MoneyPwdStatus>schedulerIoToUi());
    }

    /**
     * 查询客户实名认证信息
     * @param maxAge 缓存时间
     * @param uuid 客户UUID
     * @param nonceStr 随机码
     * @param sign 签名
     * @return BaseOldApiBody
     */
    @Override
    public Observable<BaseOldApiBody<CertificationInfo>> queryCertification(int maxAge, String uuid, String nonceStr, String sign) {
        // With maxAge 0 the directive is "public ,max-age=0". It is built by plain concatenation,
        // so a negative maxAge passes through as given.
        return RxService.<UserAccountApi>createApi(com.welnozo.sharepassport.api.UserAccountApi.class).realNameAuthWithCacheControl("public ,max-age=" + maxAge, uuid, nonceStr, sign).compose(RxHelper.<BaseOldApiBody<CertificationInfo>>schedulerIoToUi());
    }

    /**
     * 查询隐私信息
     * @param maxAge 缓存时间
     * @param uuid 客户UUID
     * @param nonceStr 随机码
     * @param sign 签名
     * @return BaseOldApiBody
     */
    @Override
    public Observable<BaseOldApiBody<PrivacyInfo>> queryPrivacy(int maxAge, String uuid, String nonceStr, String sign) {
        // Same argument shape as queryCertification, but calls getCustomerDetailPerson.
        return RxService.<UserAccountApi>createApi(com.welnozo.sharepassport.api.UserAccountApi.class).getCustomerDetailPerson("public ,max-age=" + maxAge, uuid, nonceStr, sign).compose(RxHelper.<BaseOldApiBody<PrivacyInfo>>schedulerIoToUi());
    }
}
