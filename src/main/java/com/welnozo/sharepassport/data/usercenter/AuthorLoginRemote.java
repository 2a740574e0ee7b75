/*
 * Sends an authorization-login request through AuthorService.getDeveloperDetail, forwarding all
 * five strings unchanged. It returns the resulting Observable after RxHelper's schedulerIoToUi
 * transformer.
 */
package com.welnozo.sharepassport.data.usercenter;

import com.entity.AuthorLogin;
import com.welnozo.sharepassport.api.AuthorService;
import com.welnozo.sharepassport.usercenter.UserCenterContract;
import com.welnozo.sharepassport.entity.BaseOldApiBody;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import rx.Observable;

/**
 * 授权登录数据源
 */
public class AuthorLoginRemote implements UserCenterContract.AuthorLoginModel {
    /**
     * 授权登录
     * @param state 状态
     * @param thirdpartAppkey 第三方应用key
     * @param randomCode 随机码
     * @param userEntityId 用户实体Id
     * @param signature 签名
     * @return Observable
     */
    @Override
    public Observable<BaseOldApiBody<AuthorLogin>> requestAuthorLogin(String state, String thirdpartAppkey, String randomCode, String userEntityId, String signature) {
        // The signature is passed on as given; nothing here computes or checks it against the
        // other arguments.
        return RxService.<AuthorService>createApi(AuthorService.class).getDeveloperDetail(state, thirdpartAppkey, randomCode, userEntityId, signature)
                .compose(RxHelper.<BaseOldApiBody<AuthorLogin>>schedulerIoToUi());
    }
}
