/*
 * Submits certification and privacy details and reads the payment-password status for the security
 * screen. Each result reaches the view as a success flag, an error text and the result. The two
 * save methods share one shape. Each model response is delayed by a caller-given number of
 * milliseconds on the Android main thread, and the body's success flag then chooses between
 * passing on its data and passing on its error. loadSecurityStatus treats any emitted item as a
 * success.
 */
package com.welnozo.sharepassport.presenter.user;

import com.welnozo.sharepassport.usercenter.UserCenterContract;
import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.user.CertificationInfo;
import com.welnozo.sharepassport.entity.user.MoneyPwdStatus;
import com.welnozo.sharepassport.entity.user.PrivacyInfo;
import com.welnozo.sharepassport.util.AppLog;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 安全中心信息展示 UI 逻辑层
 */
public class UserSecurityPresenter extends UserCenterContract.SecurityPresenter {

    @Override
    public void onStart() {
        // nothing to do
    }

    @Override
    public void saveCertification(long delay, int type, String account, String card, String phone) {
        // The model call is queryCertification. Each response item is delayed by delay
        // milliseconds and delivered on the Android main thread, so even a delay of 0 goes through
        // that scheduler rather than running inline.
        mRxManager.add(mModel.queryCertification(type, account, card, phone)
                .delay(delay, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseOldApiBody<CertificationInfo>>() {
                    @Override
                    public void call(BaseOldApiBody<CertificationInfo> authorLoginBaseOldApiBody) {
                        // A failed body yields null data, so the view sees data only when the flag
                        // is true. The casts select the CertificationInfo signature of
                        // showCertification for the null argument.
                        if (authorLoginBaseOldApiBody.isSuccessful()) {
                            mView.showCertification(true, null, authorLoginBaseOldApiBody.getData());
                        } else {
                            mView.showCertification(false, authorLoginBaseOldApiBody.getError(), (CertificationInfo) null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppLog.logError(throwable, "get the user certification info failure.");
                        mView.showCertification(false, throwable.getMessage(), (CertificationInfo) null);
                    }
                }));
    }

    @Override
    public void savePrivacy(long delay, int weChat, String weibo, String qq, String other) {
        // Uses the same delay and branching as saveCertification, with the four privacy arguments
        // passed straight to queryPrivacy.
        mRxManager.add(mModel.queryPrivacy(weChat, weibo, qq, other)
                .delay(delay, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseOldApiBody<PrivacyInfo>>() {
                    @Override
                    public void call(BaseOldApiBody<PrivacyInfo> authorLoginBaseOldApiBody) {
                        if (authorLoginBaseOldApiBody.isSuccessful()) {
                            mView.showPrivacy(true, null, authorLoginBaseOldApiBody.getData());
                        } else {
                            mView.showPrivacy(false, authorLoginBaseOldApiBody.getError(), (PrivacyInfo) null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppLog.logError(throwable, "get the user privacy info failure.");
                        // Has the same logging and null-data failure shape as saveCertification.
                        // The cast selects the PrivacyInfo signature of showPrivacy.
                        mView.showPrivacy(false, throwable.getMessage(), (PrivacyInfo) null);
                    }
                }));
    }

    @Override
    public void loadSecurityStatus() {
        mRxManager.add(mModel.loadSecurityStatus().subscribe(
                new Action1<MoneyPwdStatus>() {
                    @Override
                    public void call(MoneyPwdStatus moneyPwdStatus) {
                        // Any emitted status, even null, is reported as success. Only a thrown
                        // error produces a false flag.
                        mView.showMoneyPwdStatus(true, null, moneyPwdStatus);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showMoneyPwdStatus(false, throwable.getMessage(), (MoneyPwdStatus) null);
                    }
                }));
    }
}
