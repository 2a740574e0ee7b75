/*
 * Runs a two-step third-party authorization. It first fetches the developer details for the
 * requesting app, then signs and submits the user's authorization using values taken from that
 * reply. The steps are chained with flatMap, so the second request starts only after a successful
 * first body. The view hears the outcome through showAuthorization as a success flag, an error
 * text and the authorization data.
 */
package com.welnozo.sharepassport.presenter.pay;

import com.welnozo.sharepassport.payment.ThirdPartAuthContract;
import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.pay.UserAuthorizationPro;
import com.welnozo.sharepassport.entity.thirdpart.ThirdPartInfo;
import com.ui.MyUtils;

import java.util.Map;
import java.util.TreeMap;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ThirdPartAuthPresenter extends ThirdPartAuthContract.ThirdPartAuthPresenter {
    @Override
    public void onStart() {

    }

    @Override
    public void submitAuthorization(final String appkey, final String state, final String address, final String thirdpartAppkey, final String sign) {
        Observable<BaseOldApiBody<ThirdPartInfo>> firstStep = mModel.fetchDeveloperDetail(appkey, state, address, thirdpartAppkey, sign);

        Observable<BaseOldApiBody<UserAuthorizationPro>> secondStep = firstStep.flatMap(new Func1<BaseOldApiBody<ThirdPartInfo>, Observable<BaseOldApiBody<UserAuthorizationPro>>>() {
            @Override
            public Observable<BaseOldApiBody<UserAuthorizationPro>> call(BaseOldApiBody<ThirdPartInfo> data) {
                Observable<BaseOldApiBody<UserAuthorizationPro>> result;
                // On a failed first body the view is told right here and an empty observable is
                // returned. The chain then completes without ever calling the subscriber's success
                // action.
                if (!data.isSuccessful()) {
                    mView.showAuthorization(false, data.getError(), null);
                    result = Observable.empty();
                } else {
                    ThirdPartInfo info = data.getData();
                    String randomCode = info.getRandomCode();
                    // A TreeMap keeps the keys sorted by name (Address, Appkey, RandomCode,
                    // UserEntityId), so the signature input has a fixed order no matter the
                    // insertion order.
                    Map<String, String> mapValue = new TreeMap<>();
                    mapValue.put("RandomCode", randomCode);
                    mapValue.put("Address", address);
                    mapValue.put("UserEntityId", info.getDefaultUserEntityId());
                    mapValue.put("Appkey", "YOUR_APP_KEY");
                    String thirdSignature = MyUtils.mSignatureAlgorithm(mapValue);

                    // The same four values that were signed are sent here, so any change to the
                    // map entries must be mirrored in these arguments.
                    result = mModel.submitUserAuthorization(randomCode, address, info.getDefaultUserEntityId(), "YOUR_APP_KEY", thirdSignature);
                }
                return result;
            }
        });

        secondStep.subscribe(new Action1<BaseOldApiBody<UserAuthorizationPro>>() {
            @Override
            public void call(BaseOldApiBody<UserAuthorizationPro> data) {
                // The second step's body passes its own success flag through. A failed submission
                // therefore also arrives here, not in the throwable action.
                mView.showAuthorization(data.isSuccessful(), data.getError(), data.getData());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // toString shows the throwable's class name before its message, so this text
                // differs from the getMessage text used by the other presenters.
                mView.showAuthorization(false, throwable.toString(), null);
            }
        });
    }
}
