/*
 * Requests third-party app login information built from the five given strings, and forwards the
 * result to showThirdPartInfo.
 */
package com.welnozo.sharepassport.presenter.user;

import com.welnozo.sharepassport.usercenter.UserCenterContract;
import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.thirdpart.ThirdPartInfo;

import rx.functions.Action1;

/**
 * 第三方应用登录授权 UI 逻辑层
 */
public class ThirdPartLoginPresenter extends UserCenterContract.ThirdPartPresenter {

    @Override
    public void onStart() {
        // nothing to do
    }

    @Override
    public void loadThirdPartInfo(String appId, String packageId, String callback, String url, String session) {
        mRxManager.add(mModel.queryThirdPartInfo(appId, packageId, callback, url, session).subscribe(
                new Action1<BaseOldApiBody<ThirdPartInfo>>() {
                    @Override
                    public void call(BaseOldApiBody<ThirdPartInfo> thirdPartInfoBaseOldApiBody) {
                        // The body's flag, error and data go to the view as received. Nothing
                        // checks that data is present when the flag is true.
                        mView.showThirdPartInfo(thirdPartInfoBaseOldApiBody.isSuccessful(), thirdPartInfoBaseOldApiBody.getError(), thirdPartInfoBaseOldApiBody.getData());
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a thrown error, the throwable's message, possibly null, stands in for
                        // the body's error text, and the data is null.
                        mView.showThirdPartInfo(false, throwable.getMessage(), null);
                    }
                }));
    }
}
