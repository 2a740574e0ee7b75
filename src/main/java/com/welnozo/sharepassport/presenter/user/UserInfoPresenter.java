/*
 * Loads the user's profile, wallet-bound assets, certification details, IM user info and app
 * services, each through its own model query, and routes the results to the view. Failures mostly
 * go to showError. loadUserInfo is the only throttled call: it keeps the time of its last request
 * in a field and skips calls made within 60 seconds of it. Certification responses are delayed by
 * a caller-given number of milliseconds and delivered on the Android main thread. detach has the
 * model clear its session before the superclass detach runs.
 */
package com.welnozo.sharepassport.presenter.user;

import com.welnozo.sharepassport.usercenter.UserCenterContract;
import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.pay.BindAsset;
import com.welnozo.sharepassport.entity.user.AppService;
import com.welnozo.sharepassport.entity.user.CertificationInfo;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;
import com.welnozo.tyimlib.server.entity.ApiBody;
import com.welnozo.tyimlib.server.entity.user.AllInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 展示用户基本信息 UI 逻辑层
 */
public class UserInfoPresenter extends UserCenterContract.UserInfoPresenter {

    // 上一次发起 getCurrentUser 请求时间
    private long lastUserInfoRequestTime = 0;

    @Override
    public void onStart() {
        // nothing to do
    }

    /**
     * 获取个人基本资料
     */
    @Override
    public void loadUserInfo() {
        // Because the field starts at 0, the first call passes: the current epoch time minus 0 is
        // far above 60000 ms. For example, a request at t followed by another at t + 45000 ms
        // gives 45000 < 60000, so the second call returns without querying; a call at t + 61000
        // proceeds.
        long duration = System.currentTimeMillis() - lastUserInfoRequestTime;
        if (duration < 60 * 1000) {
            AppLog.logDebug("(getCurrentUser) Request again within five minutes   return");
            return;
        }
        // The timestamp is set when the request starts, not when it succeeds. A failed request
        // therefore still blocks calls for the next 60 seconds.
        lastUserInfoRequestTime = System.currentTimeMillis();
        mRxManager.add(mModel.queryAllInfo().subscribe(
                new Action1<ApiBody<List<AllInfo>>>() {
                    @Override
                    public void call(ApiBody<List<AllInfo>> listApiBody) {
                        // Only the first element of the list is shown. An unsuccessful body, a
                        // null list and an empty list all end in showError with whatever error
                        // text the body carries.
                        if (listApiBody.isSuccessful() && listApiBody.getData() != null && listApiBody.getData().size() > 0) {
                            mView.showAllInfo(listApiBody.getData().get(0));
                        } else {
                            mView.showError(listApiBody.getError());
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppLog.logError(throwable, "onGetCurrentUser failure.");
                        mView.showError(throwable.getMessage());
                    }
                }));
    }

    /**
     * 获取个人钱包绑定的资产
     */
    @Override
    public void loadBindAssets() {
        mRxManager.add(mModel.queryBindAssets().subscribe(
                new Action1<ApiBody<List<BindAsset>>>() {
                    @Override
                    public void call(ApiBody<List<BindAsset>> bindAssetsApiBody) {
                        if (bindAssetsApiBody.isSuccessful()) {
                            // The whole ApiBody is handed to the view rather than just its data,
                            // so the view unpacks the list itself.
                            mView.showBindAssets(bindAssetsApiBody);
                        } else {
                            mView.showError(bindAssetsApiBody.getError());
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a thrown error the view first gets showBindAssets(null), so it has to
                        // accept null, and then showError with the message.
                        mView.showBindAssets(null);
                        mView.showError(throwable.getMessage());
                    }
                }));
    }

    /**
     * 获取个人证件资料
     */
    @Override
    public void updateUserInfo(long delay, int type, String account, String card, String phone) {
        // Each response item is held for delay milliseconds and then emitted on the Android main
        // thread, so the view callbacks for that item run there. For example, a delay of 800 shows
        // the result 800 ms after the model emits it.
        mRxManager.add(mModel.queryCertificationInfo(type, account, card, phone)
                .delay(delay, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseOldApiBody<CertificationInfo>>() {
                    @Override
                    public void call(BaseOldApiBody<CertificationInfo> authorLoginBaseOldApiBody) {
                        // A failed body yields null data, so the view sees certification data only
                        // when the flag is true.
                        if (authorLoginBaseOldApiBody.isSuccessful()) {
                            mView.showCertificationInfo(true, null, authorLoginBaseOldApiBody.getData());
                        } else {
                            mView.showCertificationInfo(false, authorLoginBaseOldApiBody.getError(), null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppLog.logError(throwable, "get the user certification info failure.");
                        mView.showCertificationInfo(false, throwable.getMessage(), null);
                    }
                }));
    }

    /**
     * 获取聊天用户信息
     */
    @Override
    public void loadImUserInfo() {
        mRxManager.add(mModel.queryImUserInfo().subscribe(
                new Action1<TYIMUserInfo>() {
                    @Override
                    public void call(TYIMUserInfo userInfo) {
                        // Errors on this stream are swallowed, so a failed lookup leaves the view
                        // without any call.
                        mView.showImUserInfo(userInfo);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }));
    }

    @Override
    public void detach() {
        mModel.clearSession();
        super.detach();
    }

    @Override
    public void loadAppServices() {
        mRxManager.add(mModel.queryAppServices().subscribe(
                new Action1<ApiBody<List<AppService>>>() {
                    @Override
                    public void call(ApiBody<List<AppService>> listApiBody) {
                        if (listApiBody.isSuccessful()) {
                            // The data is passed on without a null check, so a successful body
                            // with no data reaches showAppServices as null.
                            mView.showAppServices(listApiBody.getData());
                        } else {
                            mView.showError(listApiBody.getError());
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppLog.logError(throwable, "get the user app services failure.");
                        // Unlike the other loaders here, this one reports a fixed text to the view
                        // instead of the throwable's message. The actual cause goes only to the
                        // log.
                        mView.showError("get the user app services failure.");
                    }
                }));
    }
}
