/*
 * Loads the current user's data from remote APIs (user records, app services, bound assets and
 * real-name certification) and bridges IM user-info updates into an Observable. Each network query
 * returns the API Observable after RxHelper's schedulerIoToUi transformer. queryImUserInfo
 * registers a UserService listener that feeds a PublishSubject, and clearSession unregisters that
 * same listener. The two must therefore be called in that order and in pairs.
 */
package com.welnozo.sharepassport.data.usercenter;

import com.welnozo.sharepassport.api.PayService;
import com.welnozo.sharepassport.api.UserAccountApi;
import com.welnozo.sharepassport.api.UserInfoApi;
import com.welnozo.sharepassport.usercenter.UserCenterContract;
import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.pay.BindAsset;
import com.welnozo.sharepassport.entity.user.AppService;
import com.welnozo.sharepassport.entity.user.CertificationInfo;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.user.UserService;
import com.welnozo.tyimlib.server.entity.ApiBody;
import com.welnozo.tyimlib.server.entity.user.AllInfo;

import java.util.List;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 用户数据源
 */
public class UserRemote implements UserCenterContract.UserInfoModel {
    /**
     * Replaced on every queryImUserInfo call and never completed.
     */
    private PublishSubject<TYIMUserInfo> userInfoSubject;
    /**
     * Held so that clearSession can unregister the instance that queryImUserInfo registered.
     */
    private UserService.ListenerWrapper userInfoListener;

    /**
     * 查询所有对应信息
     * @return {@link ApiBody}
     */
    @Override
    public Observable<ApiBody<List<AllInfo>>> queryAllInfo() {
        return RxService.<UserInfoApi>createApi(UserInfoApi.class).getCurrentUser().compose(RxHelper.<ApiBody<List<AllInfo>>>schedulerIoToUi());
    }

    /**
     * 查询绑定资产
     * @return {@link BindAsset}
     */
    @Override
    public Observable<ApiBody<List<BindAsset>>> queryBindAssets() {
        return RxService.<PayService>createApi(PayService.class).bindAssets().compose(RxHelper.<ApiBody<List<BindAsset>>>schedulerIoToUi());
    }

    /**
     * 查询实名认证
     * @param maxAge 缓存时间
     * @param uuid 客户UUID
     * @param nonceStr 随机码
     * @param sign 签名
     * @return {@link CertificationInfo}
     */
    @Override
    public Observable<BaseOldApiBody<CertificationInfo>> queryCertificationInfo(int maxAge, String uuid, String nonceStr, String sign) {
        // Sends the same request as PrivacyRemote.queryCertification; for maxAge 60 the first
        // argument is "public ,max-age=60".
        return RxService.<UserAccountApi>createApi(com.welnozo.sharepassport.api.UserAccountApi.class).realNameAuthWithCacheControl("public ,max-age=" + maxAge, uuid, nonceStr, sign).compose(RxHelper.<BaseOldApiBody<CertificationInfo>>schedulerIoToUi());
    }

    /**
     * 监听IM用户信息更新
     * @return {@link TYIMUserInfo}
     */
    @Override
    public Observable<TYIMUserInfo> queryImUserInfo() {
        // This registers a live listener rather than querying once. Each call makes a new subject,
        // and subscribers of an earlier one stop receiving updates.
        userInfoSubject = PublishSubject.create();
        userInfoListener = new UserService.ListenerWrapper() {
            @Override
            public void onUserInfoUpdated(TYIMUserInfo tyimUserInfo) {
                userInfoSubject.onNext(tyimUserInfo);
            }
        };
        // A second call without clearSession leaves the earlier listener registered. That listener
        // would also push into the new subject, because it reads the field at callback time.
        TYIMClient.getService(UserService.class).registerListener(userInfoListener);
        return userInfoSubject;
    }

    /**
     * 注销用户信息监听
     */
    @Override
    public void clearSession() {
        // Only the latest listener is unregistered, and before any queryImUserInfo call the field
        // is still null.
        TYIMClient.getService(UserService.class).unregisterListener(userInfoListener);
    }

    /**
     * 查询应用服务
     * @return {@link AppService}
     */
    @Override
    public Observable<ApiBody<List<AppService>>> queryAppServices() {
        // Same pattern as queryAllInfo, using getCurrentUserAppList.
        return RxService.<UserInfoApi>createApi(UserInfoApi.class).getCurrentUserAppList().compose(RxHelper.<ApiBody<List<AppService>>>schedulerIoToUi());
    }
}
