/*
 * Uploads a new avatar image in one of two ways and reports the result to the view after a
 * half-second pause. uploadAvatar passes the file to a model observable and branches on the body's
 * success flag. uploadAvatarRx reads the file into bytes itself and runs the Retrofit call
 * synchronously on an IO thread. It turns an HTTP failure or a failed body into an error, and
 * stores the new avatar URL in the cached user info before emitting. Both paths register their
 * subscriptions with mRxManager.
 */
package com.welnozo.sharepassport.presenter.user;

import com.welnozo.sharepassport.usercenter.UserCenterContract;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.common.AvatarData;
import com.welnozo.sharepassport.entity.user.BasicInfo;
import com.welnozo.sharepassport.util.AppLog;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.renlerix.doraemon.FileUtils;
import org.renlerix.framework.base.BaseApp;
import org.renlerix.framework.net.exception.ServerException;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Presenter for changing the user's avatar. Every outcome reaches the view through
 * showAvatarResult as a success flag, an error text and the new URL.
 */
public class AvatarUploadPresenter extends UserCenterContract.AvatarPresenter {

    @Override
    public void onStart() {

    }

    @Override
    public void uploadAvatar(String userId, String name, String mobile, File file) {
        Observable<BaseOldApiBody<AvatarData>> observable = mModel.queryAvatarUpload(userId, name, mobile, file);

        // delay shifts each emission by 500 ms on the main-thread scheduler, so the view callbacks
        // below run on the main thread.
        mRxManager.add(observable
                .delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseOldApiBody<AvatarData>>() {
                    @Override
                    public void call(BaseOldApiBody<AvatarData> data) {
                        if (data.isSuccessful()) {
                            // Only the url field of the returned AvatarData is used. Unlike
                            // uploadAvatarRx, this path leaves the cached basic info untouched.
                            mView.showAvatarResult(true, null, data.getData().url);
                        } else { // API error
                            mView.showAvatarResult(false, data.getError(), null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppLog.logError(throwable, "modify the user avatar failure.");
                        mView.showAvatarResult(false, throwable.getMessage(), null);
                    }
                }));
    }

    @Override
    public void uploadAvatarRx(final String userId, final String name, final String mobile, final File file) {
        Observable.OnSubscribe<BaseOldApiBody<AvatarData>> onSubscribe = new Observable.OnSubscribe<BaseOldApiBody<AvatarData>>() {

            @Override
            public void call(Subscriber<? super BaseOldApiBody<AvatarData>> subscriber) {
                try {
                    // The whole file is read into memory before the request. A read failure is
                    // caught below and becomes an error.
                    byte[] bytes = FileUtils.toByteArray(file.getAbsolutePath());
                    // execute runs the Retrofit call on the current thread, which is the IO
                    // scheduler thread chosen by subscribeOn below.
                    Response<BaseOldApiBody<AvatarData>> response = mModel.requestAvatarUploadBytes(userId, name, mobile, bytes).execute();
                    if (!response.isSuccessful()) {
                        // A non-2xx HTTP status is wrapped in HttpException, the same type the
                        // Retrofit RxJava adapter raises for such responses.
                        subscriber.onError(new HttpException(response));
                    } else {
                        BaseOldApiBody<AvatarData> resp = response.body();
                        if (!resp.isSuccessful()) {
                            // A 2xx reply whose body reports failure becomes a ServerException
                            // carrying the body's error text.
                            subscriber.onError(new ServerException(resp.getError()));
                        } else {
                            // The cached basic info is updated and saved before onNext. By the
                            // time the view's success callback runs, UserDataManager already holds
                            // the new avatar URL.
                            UserDataManager userDataManager = UserDataManager.getInstance();
                            BasicInfo basicInfo = userDataManager.getBasicInfo();
                            basicInfo.setAvatarUrl(resp.getData().url);
                            userDataManager.saveBasicInfo(BaseApp.getInstance(), basicInfo);

                            subscriber.onNext(resp);//返回原值
                        }
                    }
                } catch (Throwable t) {
                    subscriber.onError(t);
                }
                subscriber.onCompleted();
            }
        };

        Observable<BaseOldApiBody<AvatarData>> observable = Observable.create(onSubscribe);
        // subscribeOn moves the blocking work onto the IO pool. observeOn brings delivery back to
        // the main thread, and delay adds the same 500 ms pause as uploadAvatar.
        mRxManager.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseOldApiBody<AvatarData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppLog.logError(throwable, "modify the user avatar failure.");
                        mView.showAvatarResult(false, throwable.getMessage(), null);
                    }

                    @Override
                    public void onNext(BaseOldApiBody<AvatarData> data) {
                        mView.showAvatarResult(true, null, data.getData().url);
                    }
                }));
    }
}
