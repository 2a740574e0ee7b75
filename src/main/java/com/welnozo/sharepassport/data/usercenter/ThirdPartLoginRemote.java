/*
 * Queries third-party application details through ThirdPartAuthApi.getDeveloperDetail, forwarding
 * the version, app key, random code, user entity id and signature unchanged. It returns the
 * Observable after RxHelper's schedulerIoToUi transformer.
 */
package com.welnozo.sharepassport.data.usercenter;

import com.welnozo.sharepassport.api.ThirdPartAuthApi;
import com.welnozo.sharepassport.usercenter.UserCenterContract;
import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.thirdpart.ThirdPartInfo;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import rx.Observable;

/**
 * 第三方登录数据源
 */
public class ThirdPartLoginRemote implements UserCenterContract.ThirdPartModel {

    /**
     * 查询第三方信息
     * @param version 版本号
     * @param thirdpartAppkey 第三方应用key
     * @param randomCode 随机码
     * @param userEntityId 用户实体Id
     * @param signature 签名
     * @return Observable
     */
    @Override
    public Observable<BaseOldApiBody<ThirdPartInfo>> queryThirdPartInfo(String version, String thirdpartAppkey, String randomCode, String userEntityId, String signature) {
        // Nothing here builds or checks the signature; the caller supplies it already computed,
        // together with the random code.
        return RxService.<ThirdPartAuthApi>createApi(ThirdPartAuthApi.class).getDeveloperDetail(version, thirdpartAppkey, randomCode, userEntityId, signature).compose(RxHelper.<BaseOldApiBody<ThirdPartInfo>>schedulerIoToUi());
    }
}
