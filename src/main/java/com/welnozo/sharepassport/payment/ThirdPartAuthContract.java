package com.welnozo.sharepassport.payment;

import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.pay.UserAuthorizationPro;
import com.welnozo.sharepassport.entity.thirdpart.ThirdPartInfo;

import org.renlerix.framework.base.BaseModel;
import org.renlerix.framework.base.BasePresenter;
import org.renlerix.framework.base.BaseView;

import rx.Observable;

/**
 * The model can fetch and submit an authorization, but the presenter exposes only the submit. The
 * view's only method shows UserAuthorizationPro results and takes no ThirdPartInfo.
 */
public interface ThirdPartAuthContract {

    interface ThirdPartAuthModel extends BaseModel {

        Observable<BaseOldApiBody<UserAuthorizationPro>> fetchAuthorization(String dueWith, String token, String thirdAppPubKey, String propList, String thirdAppName);

        Observable<BaseOldApiBody<ThirdPartInfo>> submitAuthorization(String decryptToken, String propList, String orderId, String agreeFlag, String outputType);
    }

    interface ThirdPartAuthView extends BaseView {

        void showAuthorization(boolean isSuccess, String errorMsg, UserAuthorizationPro authorization);
    }

    abstract class ThirdPartAuthPresenter extends BasePresenter<ThirdPartAuthView, ThirdPartAuthModel> {

        public abstract void submitAuthorization(String decryptToken, String propList, String orderId, String agreeFlag, String outputType);
    }

}
