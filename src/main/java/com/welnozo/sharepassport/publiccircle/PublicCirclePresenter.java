/*
 * Manages public circles for the view: creating, removing, changing the picture and changing the
 * admin. Create, remove and admin changes subscribe to an mModel observable and report through
 * mView. Both picture methods run a blocking sequence on the io scheduler: update the picture,
 * fetch the circle list, find the circle by id, save it through UserDataManager and emit its logo
 * url. That url, or the error, reaches mView.onFollowResult on the main thread after a 500 ms
 * delay. Every subscription is added to mRxManager.
 */
package com.welnozo.sharepassport.publiccircle;

import com.welnozo.sharepassport.circle.CircleContract;
import com.welnozo.sharepassport.entity.BaseMsgPushApiBody;
import com.welnozo.sharepassport.entity.circle.PublicCircle;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.welnozo.sharepassport.util.AppLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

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
 * Presenter for creating, removing and updating public circles.
 */
public class PublicCirclePresenter extends CircleContract.PublicCirclePresenter {

    @Override
    public void onStart() {
    }

    @Override
    public void createPublicCircle(RequestBody token, RequestBody publicCircleName, RequestBody description,
                                    RequestBody publicCircleAdminId, RequestBody imgFile) {
        // The view gets either the returned circle list with a null error, or a null list with the
        // error. An unsuccessful body becomes a ServerException built from getError().
        mRxManager.add(mModel.createPublicCircle(
                token, publicCircleName, description, publicCircleAdminId, imgFile).subscribe(new Action1<BaseMsgPushApiBody<List<PublicCircle>>>() {
            @Override
            public void call(BaseMsgPushApiBody<List<PublicCircle>> body) {
                if (body.isSuccessful()) {
                    mView.showPublicCircles(body.data, null);
                } else {
                    mView.showPublicCircles(null, new ServerException(body.getError()));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                AppLog.logError(throwable, "create the public circle failure.");
                mView.showPublicCircles(null, throwable);
            }
        }));
    }

    @Override
    public void removePublicCircle(RequestBody token, String circleId) {
        mRxManager.add(mModel.removePublicCircle(token, circleId)
                .subscribe(new Action1<BaseMsgPushApiBody>() {
                    @Override
                    public void call(BaseMsgPushApiBody body) {
                        if (body.isSuccessful()) {
                            // A successful answer only calls hideLoading; nothing from the body is
                            // passed to the view.
                            mView.hideLoading();
                        } else {
                            // Server-side failures show the body's errorCode. The request-error
                            // path below shows the Throwable's message, which can be null.
                            mView.showError(body.errorCode);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppLog.logError(throwable, "remove the public circle failure.");
                        mView.showError(throwable.getMessage());
                    }
                }));
    }

    @Override
    public void updatePublicCirclePic(final RequestBody token, final String circleId, final RequestBody imgFile) {
        // Runs two blocking calls in order on a worker thread: update the picture, then fetch the
        // circle list again. The first failure ends with onError and the second call is skipped.
        mRxManager.add(Observable
                .create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        try {
                            // Runs on Schedulers.io(), so the blocking execute() does not hold the
                            // main thread.
                            Response<BaseMsgPushApiBody> followResponse = mModel.updatePublicCirclePic(
                                    token, circleId, imgFile).execute();
                            // A non-2xx status becomes an HttpException; a 2xx answer is then
                            // checked at the body level.
                            if (!followResponse.isSuccessful()) {
                                subscriber.onError(new HttpException(followResponse));
                                return;
                            }
                            BaseMsgPushApiBody followBody = followResponse.body();
                            // The list is fetched only after the server has accepted the update.
                            if (!followBody.isSuccessful()) {
                                subscriber.onError(new ServerException(followBody.getError()));
                                return;
                            }
                            // 再从服务器拉取共享号列表
                            Response<BaseMsgPushApiBody<List<PublicCircle>>> response =
                                    mModel.fetchPublicCircles(token, null, null).execute();
                            // The list was fetched with the token and two null arguments, and it
                            // goes through the same HTTP-then-body checks as the update.
                            if (!response.isSuccessful()) {
                                subscriber.onError(new HttpException(response));
                                return;
                            }
                            BaseMsgPushApiBody<List<PublicCircle>> body = response.body();
                            List<PublicCircle> circles = body.data;
                            if (!body.isSuccessful()) {
                                subscriber.onError(new ServerException(body.getError()));
                                return;
                            }
                            // A missing or empty list and a list without this circle fail with
                            // different messages, so the two cases can be told apart in the error.
                            if (circles == null || circles.isEmpty()) {
                                subscriber.onError(new ServerException("服务器未返回共享号列表"));
                                return;
                            }
                            PublicCircle circle = null;
                            // The loop does not stop at the first match, so if several items share
                            // the id, the last one is kept. A null circleId makes equals throw,
                            // and the catch turns that into onError.
                            for (PublicCircle item : circles) {
                                if (circleId.equals(item.getId())) circle = item;
                            }
                            if (circle == null) {
                                subscriber.onError(new ServerException("服务器未返回对应共享号"));
                            } else {
                                // The circle is saved locally before the url is emitted, so the
                                // stored data is already updated when the view hears of success.
                                UserDataManager.getInstance().savePublicCircle(BaseApp.getInstance(), circle);
                                // Only the logo url travels on. onCompleted follows and has
                                // nothing for the view to do.
                                subscriber.onNext(circle.getLogoUrl());
                                subscriber.onCompleted();
                            }
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onNext(String remoteFile) {
                        // onNext carries the whole success report, which is why onCompleted below
                        // is empty.
                        mView.onFollowResult(true, null, remoteFile);
                    }

                    @Override
                    public void onCompleted() {
                        // do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logError(e, "update the public circle logo failure.");
                        // Receives failures from either request, from the list checks and from any
                        // caught exception.
                        mView.onFollowResult(false, e, null);
                    }
                }));
    }

    @Override
    public void updatePublicCirclePicFromFile(final RequestBody token, final String circleId,
                                       final String filePath) {
        // Same update-then-refetch sequence as updatePublicCirclePic, except that the picture body is
        // built from the bytes read from filePath.
        mRxManager.add(Observable
                .create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        try {
                            // 打开指定路径的文件
                            byte[] result = FileUtils.toByteArray(filePath);
                            RequestBody requestBody = RequestBody
                                    .create(MediaType.parse("image/*"), result);
                            Response<BaseMsgPushApiBody> followResponse = mModel.updatePublicCirclePic(
                                    token, circleId, requestBody).execute();
                            if (!followResponse.isSuccessful()) {
                                subscriber.onError(new HttpException(followResponse));
                                return;
                            }
                            BaseMsgPushApiBody followBody = followResponse.body();
                            if (!followBody.isSuccessful()) {
                                subscriber.onError(new ServerException(followBody.getError()));
                                return;
                            }
                            // 再从服务器拉取共享号列表
                            Response<BaseMsgPushApiBody<List<PublicCircle>>> response =
                                    mModel.fetchPublicCircles(token, null, null).execute();
                            if (!response.isSuccessful()) {
                                subscriber.onError(new HttpException(response));
                                return;
                            }
                            BaseMsgPushApiBody<List<PublicCircle>> body = response.body();
                            List<PublicCircle> circles = body.data;
                            if (!body.isSuccessful()) {
                                subscriber.onError(new ServerException(body.getError()));
                                return;
                            }
                            if (circles == null || circles.isEmpty()) {
                                subscriber.onError(new ServerException("服务器未返回共享号列表"));
                                return;
                            }
                            PublicCircle circle = null;
                            for (PublicCircle item : circles) {
                                // As in updatePublicCirclePic, the last circle with a matching id
                                // is kept, and a null circleId ends in onError.
                                if (circleId.equals(item.getId())) circle = item;
                            }
                            if (circle == null) {
                                subscriber.onError(new ServerException("服务器未返回对应共享号"));
                            } else {
                                // Saved before the url is emitted, as in updatePublicCirclePic.
                                UserDataManager.getInstance().savePublicCircle(BaseApp.getInstance(), circle);
                                subscriber.onNext(circle.getLogoUrl());
                                subscriber.onCompleted();
                            }
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onNext(String remoteFile) {
                        mView.onFollowResult(true, null, remoteFile);
                    }

                    @Override
                    public void onCompleted() {
                        // do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logError(e, "update the public circle logo failure.");
                        // Besides the request and list failures, this also receives errors from
                        // reading or wrapping the file.
                        mView.onFollowResult(false, e, null);
                    }
                }));
    }

    @Override
    public void updatePublicCircleAdmin(RequestBody token, String circleId,
                                     RequestBody adminId) {
        // Success only calls hideLoading. Failures are shown as in removePublicCircle:
        // errorCode for a server answer, message for a request error.
        mRxManager.add(mModel.updatePublicCircleAdmin(token, circleId, adminId)
                .subscribe(new Action1<BaseMsgPushApiBody>() {
                    @Override
                    public void call(BaseMsgPushApiBody body) {
                        if (body.isSuccessful()) {
                            mView.hideLoading();
                        } else {
                            mView.showError(body.errorCode);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppLog.logError(throwable, "update the public circle admin failure.");
                        // getMessage() can be null, in which case showError receives null.
                        mView.showError(throwable.getMessage());
                    }
                }));
    }
}
