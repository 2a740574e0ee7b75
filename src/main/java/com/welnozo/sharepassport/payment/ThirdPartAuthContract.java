package com.welnozo.sharepassport.payment;

import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.pay.UserAuthorizationPro;
import com.welnozo.sharepassport.entity.thirdpart.ThirdPartInfo;

import org.renlerix.framework.base.BaseModel;
import org.renlerix.framework.base.BasePresenter;
import org.renlerix.framework.base.BaseView;

import rx.Observable;

/**
 * The model can fetch developer detail and submit authorization; the presenter exposes only the
 * submit. The view's only method shows UserAuthorizationPro results and takes no ThirdPartInfo.
 */
public interface ThirdPartAuthContract {

    interface ThirdPartAuthModel extends BaseModel {

        Observable<BaseOldApiBody<UserAuthorizationPro>> submitUserAuthorization(String randomCode, String address, String userEntityId, String appkey, String sign);

        Observable<BaseOldApiBody<ThirdPartInfo>> fetchDeveloperDetail(String appkey, String state, String address, String thirdpartAppkey, String sign);
    }

    interface ThirdPartAuthView extends BaseView {

        void showAuthorization(boolean isSuccess, String errorMsg, UserAuthorizationPro authorization);
    }

    abstract class ThirdPartAuthPresenter extends BasePresenter<ThirdPartAuthView, ThirdPartAuthModel> {

        public abstract void submitAuthorization(String appkey, String state, String address, String thirdpartAppkey, String sign);
    }

}
