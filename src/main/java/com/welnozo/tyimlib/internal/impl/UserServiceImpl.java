/*
 * Implements the user service: following, unfollowing, looking up users and keeping a block list.
 * Follow, unfollow and fetch requests run on the ThreadManager executor and are delivered on the
 * Android main thread. On success they update IMCoreManager, the shared CoreStateStore and
 * ListenerHub before the caller's RequestCallback is told. Lookups and block changes work only on
 * CoreStateStore, and block results are posted to the main handler. Each method returns a
 * CallbackFuture at once and the caller sets its callback afterwards; the callback is read at
 * delivery time, so a null callback drops the result.
 */
package com.welnozo.tyimlib.internal.impl;

import com.google.gson.Gson;
import com.welnozo.tyimlib.thread.ThreadManager;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;
import com.welnozo.tyimlib.internal.CoreStateStore;
import com.welnozo.tyimlib.internal.IMCoreManager;
import com.welnozo.tyimlib.internal.ListenerHub;
import com.welnozo.tyimlib.internal.common.CallbackFuture;
import com.welnozo.tyimlib.internal.common.UserInfoConverter;
import com.welnozo.tyimlib.sdk.AbortableFuture;
import com.welnozo.tyimlib.sdk.InvocationFuture;
import com.welnozo.tyimlib.sdk.RequestCallback;
import com.welnozo.tyimlib.sdk.user.UserService;
import com.welnozo.tyimlib.server.share.UserApi;
import com.welnozo.tyimlib.server.entity.ApiBody;
import com.welnozo.tyimlib.server.entity.user.IdBean;
import com.welnozo.tyimlib.server.entity.user.StatInfo;
import com.welnozo.tyimlib.server.entity.user.UserBean;
import com.welnozo.tyimlib.util.IMUtils;

import java.util.ArrayList;
import java.util.List;

import org.renlerix.doraemon.CommonUtils;
import org.renlerix.framework.net.RxService;
import org.renlerix.framework.net.exception.ServerException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;

public class UserServiceImpl implements UserService {

    @Override
    public InvocationFuture<Void> followUser(String userId) {
        // abort returns false; the request below is not cancelled through this future.
        final CallbackFuture<Void> future = new CallbackFuture<Void>() {
            @Override
            public boolean abort() {
                return false;
            }
        };
        // The request runs on the executor scheduler and its result is observed on the main
        // thread, so callbacks and listeners run there after this method has returned.
        RxService.createApi(UserApi.class)
                .followUser(userId)
                .subscribeOn(ThreadManager.getExecutorScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiBody<List<UserBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing errors reach here; the callback is read now, not
                        // when the request started, so one set after the call is used.
                        RequestCallback<Void> callback = future.getCallback();
                        if (callback != null) {
                            callback.onException(e);
                        }
                    }

                    @Override
                    public void onNext(ApiBody<List<UserBean>> body) {
                        handleResponse(body);
                    }

                    public void handleResponse(ApiBody<List<UserBean>> body) {
                        RequestCallback<Void> callback = future.getCallback();
                        // A reply the server marks unsuccessful becomes a ServerException built
                        // from its error, and none of the local state below is touched.
                        if (!body.isSuccessful()) {
                            if (callback != null) {
                                callback.onException(new ServerException(body.getError()));
                            }
                        } else {
                            List<UserBean> userList = body.getData();
                            // The core is told of the follow, then the returned users are written
                            // as JSON and stored as followed users, and only then is the user's
                            // info read. Because of this order, notifyUserFollowed receives the
                            // data from this reply.
                            IMCoreManager.followUser(userId);
                            IMCoreManager.writeMessages(new Gson().toJson(userList), false);
                            CoreStateStore.updateFollowUsers(userList);
                            final TYIMUserInfo userInfo = CoreStateStore.getUserInfo(userId);
                            ListenerHub.notifyUserFollowed(userInfo);
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        }
                    }
                });
        return future;
    }

    @Override
    public InvocationFuture<Void> unfollowUser(String userId) {
        final CallbackFuture<Void> future = new CallbackFuture<Void>() {
            @Override
            public boolean abort() {
                return false;
            }
        };
        RxService.createApi(UserApi.class)
                .unfollowUser(userId)
                .subscribeOn(ThreadManager.getExecutorScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RequestCallback<Void> callback = future.getCallback();
                        if (callback != null) {
                            callback.onException(e);
                        }
                    }

                    @Override
                    public void onNext(ApiBody body) {
                        handleResponse(body);
                    }

                    public void handleResponse(ApiBody body) {
                        RequestCallback<Void> callback = future.getCallback();
                        // As in followUser, a failed reply is reported as a ServerException and
                        // leaves the store unchanged.
                        if (!body.isSuccessful()) {
                            if (callback != null) {
                                callback.onException(new ServerException(body.getError()));
                            }
                        } else {
                            // The core and the store drop the user first; removeFollowUser returns
                            // the info it held, and that info is what unfollow listeners receive.
                            IMCoreManager.unfollowUser(userId);
                            final TYIMUserInfo userInfo = CoreStateStore.removeFollowUser(userId);
                            ListenerHub.notifyUserUnfollowed(userInfo);
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        }
                    }
                });
        return future;
    }

    @Override
    public boolean isFollowedUser(String userId) {
        return CoreStateStore.isFollowedUser(userId);
    }

    @Override
    public List<TYIMUserInfo> getFollowUserInfoList() {
        return CoreStateStore.getFollowUserInfoList();
    }

    @Override
    public TYIMUserInfo getUserInfo(String userId) {
        return CoreStateStore.getUserInfo(userId);
    }

    @Override
    public AbortableFuture<TYIMUserInfo> fetchUserInfo(String userId) {
        final CallbackFuture<TYIMUserInfo> future = new CallbackFuture<TYIMUserInfo>() {
            @Override
            public boolean abort() {
                return false;
            }
        };
        // Starting from just(userId) and doing the lookup in flatMap puts the store check and any
        // request on the executor scheduler set below, not on the calling thread.
        Observable.just(userId)
                .flatMap(new Func1<String, Observable<ApiBody<List<UserBean>>>>() {
                    @Override
                    public Observable<ApiBody<List<UserBean>>> call(String shareUserId) {
                        return buildUserBodyObservable(shareUserId);
                    }

                    public Observable<ApiBody<List<UserBean>>> buildUserBodyObservable(String shareUserId) {
                        Observable<ApiBody<List<UserBean>>> observable;
                        // An empty id fails the chain with IllegalArgumentException, which the
                        // error action below passes to onException.
                        if (CommonUtils.isEmpty(shareUserId)) {
                            observable = Observable.error(new IllegalArgumentException("参数不能为空"));
                        } else {
                            // 本地已有有效的用户信息时直接使用，否则向服务器请求
                            TYIMUserInfo userInfo = CoreStateStore.getUserInfo(shareUserId);
                            // A valid cached user is wrapped into a reply holding one UserBean
                            // with status 0, so the subscriber handles it like a server answer and
                            // no request is made.
                            if (IMUtils.isValidUserInfo(userInfo)) {
                                UserBean userBean = new UserBean();
                                userBean.setUserInfo(UserInfoConverter.toUserInfo(userInfo));

                                List<UserBean> userBeanList = new ArrayList<UserBean>();
                                userBeanList.add(userBean);

                                ApiBody<List<UserBean>> body = new ApiBody<>();
                                body.setStatus(0);
                                body.setData(userBeanList);

                                observable = Observable.just(body);
                            } else {
                                // Otherwise the single id is sent as a one-element list inside an
                                // IdBean, the body requestUserInfo takes.
                                List<String> userIdList = new ArrayList<String>();
                                userIdList.add(shareUserId);
                                IdBean bean = new IdBean();
                                bean.setUserIdList(userIdList);
                                observable = RxService.createApi(UserApi.class).requestUserInfo(bean);
                            }
                        }
                        return observable;
                    }
                })
                .subscribeOn(ThreadManager.getExecutorScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApiBody<List<UserBean>>>() {
                    @Override
                    public void call(ApiBody<List<UserBean>> body) {
                        handleUserBody(body);
                    }

                    public void handleUserBody(ApiBody<List<UserBean>> body) {
                        RequestCallback<TYIMUserInfo> callback = future.getCallback();
                        if (!body.isSuccessful()) {
                            if (callback != null) {
                                callback.onException(new ServerException(body.getError()));
                            }
                        } else {
                            List<UserBean> list = body.getData();
                            // A successful reply with no users is reported as a ServerException
                            // rather than as a null result.
                            if (CommonUtils.isEmpty(list)) {
                                if (callback != null) {
                                    callback.onException(new ServerException("共享号不存在"));
                                }
                            } else {
                                // The whole list is written to the core, even when it came from
                                // the cache, but only the first user is converted and returned.
                                IMCoreManager.writeMessages(new Gson().toJson(list), false);
                                if (callback != null) {
                                    callback.onSuccess(UserInfoConverter.toTYIMUserInfo(list.get(0).getUserInfo()));
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // Errors from the empty-id check, the request or the flatMap land here and go
                    // to onException; onFailure is never used by this class.
                    public void handleError(Throwable throwable) {
                        RequestCallback<TYIMUserInfo> callback = future.getCallback();
                        if (callback != null) {
                            callback.onException(throwable);
                        }
                    }
                });
        return future;
    }

    @Override
    public boolean isBlockedUser(String userId) {
        return CoreStateStore.getBlockedUserIds().contains(userId);
    }

    @Override
    public InvocationFuture<Void> blockUser(String userId) {
        // The store changes before the future is returned, so isBlockedUser reflects the new state
        // even before the callback runs.
        CoreStateStore.setBlocked(userId, true);
        return postResult(null);
    }

    @Override
    public InvocationFuture<Void> unblockUser(String userId) {
        CoreStateStore.setBlocked(userId, false);
        return postResult(null);
    }

    @Override
    public InvocationFuture<List<TYIMUserInfo>> fetchBlockUserInfoList() {
        List<TYIMUserInfo> userInfos = new ArrayList<TYIMUserInfo>();
        // Ids with no stored user info are skipped, so the list can be shorter than the blocked id
        // set. The list is built now on the calling thread, and only its delivery is posted.
        for (String userId : CoreStateStore.getBlockedUserIds()) {
            TYIMUserInfo userInfo = CoreStateStore.getUserInfo(userId);
            if (userInfo != null) {
                userInfos.add(userInfo);
            }
        }
        return postResult(userInfos);
    }

    /**
     * Block state is kept on this device (no request of the server does it). The result is posted
     * to the main thread, so a callback set after the call returns receives it.
     */
    private <T> InvocationFuture<T> postResult(final T result) {
        final CallbackFuture<T> future = new CallbackFuture<T>() {
            @Override
            public boolean abort() {
                return false;
            }
        };
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The callback is read when the posted task runs; if none has been set by then,
                // the result is dropped.
                RequestCallback<T> callback = future.getCallback();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
        return future;
    }

    @Override
    public String getCurrentUserId() {
        return CoreStateStore.getCurrentUserId();
    }

    @Override
    public TYIMUserInfo getCurrentUserInfo() {
        return CoreStateStore.getCurrentUserInfo();
    }


    @Override
    public StatInfo getCurrentUserStatInfo() {
        // Reads only from CoreStateStore; no request is made, so the value is whatever was last
        // stored there.
        return CoreStateStore.getCurrentUserStatInfo();
    }

    @Override
    public void registerListener(Listener listener) {
        ListenerHub.addUserListener(listener, false);
    }

    @Override
    public void unregisterListener(Listener listener) {
        ListenerHub.removeUserListener(listener);
    }

}
