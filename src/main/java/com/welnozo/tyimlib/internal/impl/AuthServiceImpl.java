/*
 * Implements login as an RxJava pipeline. On the executor scheduler it fetches the current user
 * with blocking calls, then the followed user ids, the profiles of newly followed users and all
 * system messages, and writes each result into CoreStateStore, IMCoreManager and ListenerHub. A
 * status code is emitted through onNext (200 on success, 403 when the cookie has expired, 1 when
 * there is no user), while transport and server errors go to onError; both reach the future's
 * callback on the Android main thread. The subscription field ties login to logout, which
 * unsubscribes it and clears stored state, the IM core and MQTT.
 */
package com.welnozo.tyimlib.internal.impl;

import com.google.gson.Gson;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;
import com.welnozo.tyimlib.internal.CoreStateStore;
import com.welnozo.tyimlib.internal.IMCoreManager;
import com.welnozo.tyimlib.internal.ListenerHub;
import com.welnozo.tyimlib.internal.common.CallbackFuture;
import com.welnozo.tyimlib.internal.common.UserInfoConverter;
import com.welnozo.tyimlib.internal.compare.EntityComparer;
import com.welnozo.tyimlib.sdk.AbortableFuture;
import com.welnozo.tyimlib.sdk.RequestCallback;
import com.welnozo.tyimlib.sdk.auth.AuthService;
import com.welnozo.tyimlib.server.MqttService;
import com.welnozo.tyimlib.server.entity.ApiBody;
import com.welnozo.tyimlib.server.entity.user.AllInfo;
import com.welnozo.tyimlib.server.entity.user.IdBean;
import com.welnozo.tyimlib.server.entity.user.StatInfo;
import com.welnozo.tyimlib.server.share.MessageApi;
import com.welnozo.tyimlib.server.share.UserApi;
import com.welnozo.tyimlib.thread.ThreadManager;
import com.welnozo.tyimlib.util.IMLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.renlerix.doraemon.CommonUtils;
import org.renlerix.framework.net.RxService;
import org.renlerix.framework.net.exception.ServerException;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class AuthServiceImpl implements AuthService {
    /**
     * Handle of the running login pipeline; each login call replaces it, and logout unsubscribes
     * it and resets it to null.
     */
    private Subscription subscription;

    @Override
    public AbortableFuture<Void> login() {
        // The future carries no result itself. It only holds the callback, which the observer
        // below reads at delivery time, so a callback set right after login returns on the main
        // thread is in place before any result arrives.
        CallbackFuture<Void> future = new CallbackFuture<Void>() {
            @Override
            public boolean abort() {
                // Aborting is a full logout, not just the cancelling of this request, so it also
                // clears stored state and stops MQTT; it always returns false.
                logout();
                return false;
            }
        };

        subscription = Observable.create(new Observable.OnSubscribe<Short>() {
            @Override
            public void call(Subscriber<? super Short> subscriber) {
                try {
                    UserApi userApi = RxService.createApi(UserApi.class);
                    // fetchCurrentUser reports its own failures to the subscriber before returning
                    // false, so nothing more is emitted here in that case.
                    boolean result = fetchCurrentUser(userApi, subscriber);
                    if (result) {
                        // This runs after 200 has been delivered, so follow sync failures are only
                        // logged and never reach the callback. An exception thrown here is also
                        // only logged.
                        try {
                            fetchFollowUserIds(userApi, subscriber);
                        } catch (Throwable e) {
                            IMLogger.logException(e);
                        }
                        // Ends the stream after fetchCurrentUser has emitted 200.
                        subscriber.onCompleted();
                    }
                } catch (Throwable e) {
                    IMLogger.logException(e);
                    // An exception thrown by the user fetch, such as an IOException from a
                    // blocking execute, reaches the callback through onException.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(ThreadManager.getExecutorScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Short>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Runs on the main thread; the error is dropped when no callback has been set.
                RequestCallback<Void> callback = future.getCallback();
                if (callback != null) {
                    callback.onException(e);
                }
            }

            @Override
            public void onNext(Short status) {
                handleResult(status);
            }

            public void handleResult(Short status) {
                RequestCallback<Void> callback = future.getCallback();
                if (callback != null) {
                    // Only 200 counts as success; the 403 and 1 codes from fetchCurrentUser arrive
                    // here as onFailure.
                    if (status.shortValue() == 200) {
                        callback.onSuccess(null);
                    } else {
                        callback.onFailure(status.shortValue());
                    }
                }
            }
        });

        return future;
    }

    @Override
    public void logout() {
        if (subscription != null) {
            // Unsubscribing stops any later result from reaching the callback.
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscription = null;
        }
        // This runs even when no login is active, so logout always resets stored state, the IM
        // core and MQTT.
        CoreStateStore.clearAll();
        IMCoreManager.logout();
        MqttService.stop();
    }

    /**
     * Returns true only after it has emitted 200. Every false return has already ended the stream,
     * either with 403 or 1 followed by onCompleted or with onError, so the caller must not emit
     * again.
     */
    private boolean fetchCurrentUser(UserApi userApi, Subscriber<? super Short> subscriber) throws IOException {
        IMLogger.logInfo("get current user info request.");
        // A blocking call, run on the executor scheduler chosen in login so it does not block the
        // main thread.
        Response<ApiBody<List<AllInfo>>> userDataResp = userApi.getCurrentUserCall().execute();
        if (!userDataResp.isSuccessful()) {
            // A 403 is reported as a failure status rather than an exception; other HTTP errors
            // become onError.
            if (userDataResp.code() == 403) {
                IMLogger.logError("get current user info response, cookie expired.");
                subscriber.onNext(((short) 403));
                subscriber.onCompleted();
            } else {
                HttpException exception = new HttpException(userDataResp);
                IMLogger.logError("get current user info response, http exception, " + exception.getMessage());
                subscriber.onError(exception);
            }
            return false;
        }
        ApiBody<List<AllInfo>> result = userDataResp.body();
        // The HTTP call succeeded, but the ApiBody envelope can still carry a server-side error,
        // which is checked separately.
        if (!result.isSuccessful()) {
            IMLogger.logError("get current user info response, server exception, " + result.getError());
            subscriber.onError(new ServerException(result.getError()));
            return false;
        }
        List<AllInfo> allInfos = result.getData();
        // An empty data list means there is no current user; status 1 ends the stream as a failure
        // code, not an error.
        if (CommonUtils.isEmpty(allInfos)) {
            IMLogger.logInfo("current user is none.");
            subscriber.onNext(((short) 1));
            subscriber.onCompleted();
            return false;
        }
        IMLogger.logInfo("sync current user info.");
        // Only the first entry of the returned list is used as the current user.
        AllInfo allInfo = allInfos.get(0);
        TYIMUserInfo userInfo = UserInfoConverter.toTYIMUserInfo(allInfo);
        // The old id is read before it is overwritten, so the cache check below can tell whether a
        // different user has logged in.
        String oldUserId = CoreStateStore.getCurrentUserId();
        CoreStateStore.setCurrentUserId(userInfo.userId);
        TYIMUserInfo oldUserInfo = CoreStateStore.getCurrentUserInfo();
        // Store, IM core and listeners are updated only when the profile has changed. A missing
        // stored profile, or a profile with any null field, always counts as changed.
        if (!EntityComparer.isSameUserInfo(oldUserInfo, userInfo)) {
            IMCoreManager.setCurrentUserId(userInfo.userId);
            // Caches are cleared only when the previously stored current user id was empty or
            // belonged to another user.
            if (CommonUtils.isEmpty(oldUserId) || !oldUserId.equals(userInfo.userId)) {
                // For example, a stored id A and a fetched id B clear both caches, while A fetched
                // again keeps them.
                CoreStateStore.clearUserCache();
                CoreStateStore.clearFollowCache();
            }
            CoreStateStore.setCurrentUserAccount(userInfo.userId);
            CoreStateStore.saveCurrentUserInfo(userInfo);
            ListenerHub.notifyUserInfoUpdated(userInfo);
        }
        StatInfo currentStatInfo = CoreStateStore.getCurrentStatInfo();
        StatInfo statInfo = allInfo.getStatInfo();
        // Stat counters are checked separately from the profile, and they are saved and broadcast
        // only when one of the totals differs.
        if (!EntityComparer.isSameStatInfo(currentStatInfo, statInfo)) {
            CoreStateStore.saveStatInfo(statInfo);
            ListenerHub.notifyUserStatInfoUpdated(statInfo);
        }

        // setup MQTT config
        MqttService.setup(allInfo.getMqttConfig());

        // Emitted before the follow, profile and system message fetches, so the success result
        // does not wait for them.
        subscriber.onNext(((short) 200));

        return true;
    }

    /**
     * Returns false on HTTP or envelope errors without emitting anything, and login ignores the
     * result. Even an empty follow list still leads to a system message request with that same
     * list.
     */
    private boolean fetchFollowUserIds(UserApi userApi, Subscriber<? super Short> subscriber) throws IOException {
        IMLogger.logInfo("get follow user id list request.");
        Response followUserDataResp = userApi.getMyFollowingListCall().execute();
        if (!followUserDataResp.isSuccessful()) {
            if (followUserDataResp.code() == 403) {
                IMLogger.logError("get follow user id list response, cookie overdue.");
            } else {
                IMLogger.logError("get follow user id list response, http exception, " + new HttpException(followUserDataResp).toString());
            }
            return false;
        }
        ApiBody result = (ApiBody) followUserDataResp.body();
        if (!result.isSuccessful()) {
            IMLogger.logError("get follow user id list response, server exception, " + result.getError());
            return false;
        }
        // Unchecked cast: the data is taken to be a list of user id strings.
        List<String> followUserIds = (List<String>) result.getData();
        List<String> oldUserIds = CoreStateStore.getFollowUserIds();
        if (CommonUtils.isEmpty(followUserIds)) {
            IMLogger.logInfo("current user not follow any user.");
            // Following nobody clears the IM core's follow list, the stored ids and the recent
            // sessions; listeners are notified only for stores that held something.
            IMCoreManager.syncMyFollowingUserList(Collections.emptyList());
            if (!oldUserIds.isEmpty()) {
                CoreStateStore.clearFollowUserIds();
                ListenerHub.notifyFollowUserListChanged(Collections.emptyList());
            }
            if (!CoreStateStore.getRecentSessions().isEmpty()) {
                CoreStateStore.clearRecentSessions();
                ListenerHub.notifySessionListChanged(Collections.emptyList());
            }
            // The fetch result is ignored, so this branch returns true even if fetching system
            // messages failed.
            fetchSystemMessages(subscriber, followUserIds);
            return true;
        }
        IMLogger.logInfo("current user follow user ids: " + Arrays.toString(followUserIds.toArray()));
        // Collections.copy needs a destination already as long as the source, hence the list
        // pre-filled with nulls; the result is a mutable copy that removeAll can change.
        List<String> toUpdateUserIds = new ArrayList<>(Arrays.asList(new String[followUserIds.size()]));
        Collections.copy(toUpdateUserIds, followUserIds);
        if (!oldUserIds.isEmpty()) {
            // Keeps only newly followed ids: old [u1, u2] and current [u2, u3] leave [u3] to
            // fetch.
            toUpdateUserIds.removeAll(oldUserIds);
        }
        if (!toUpdateUserIds.isEmpty()) {
            fetchUserInfos(userApi, subscriber, toUpdateUserIds);
        }

        // System messages are requested for the full current follow list, whatever the profile
        // fetch returned.
        return fetchSystemMessages(subscriber, followUserIds);
    }

    /**
     * Fetches profiles for the given new ids only. On success it writes them to the IM core,
     * passes just these ids to syncMyFollowingUserList, saves them, and then notifies listeners
     * with the store's full follow list.
     */
    private boolean fetchUserInfos(UserApi userApi, Subscriber<? super Short> subscriber, List<String> userIds) throws IOException {
        IdBean idBean = new IdBean();
        idBean.setUserIdList(userIds);
        IMLogger.logInfo("get user info request, user ids: " + new Gson().toJson(idBean));
        Response userDataResp = userApi.requestUserInfoCall(idBean).execute();
        if (!userDataResp.isSuccessful()) {
            if (userDataResp.code() == 403) {
                IMLogger.logError("get user info response, cookie overdue.");
            } else {
                IMLogger.logError("get user info response, http exception, " + new HttpException(userDataResp).toString());
            }
            return false;
        }
        ApiBody result = (ApiBody) userDataResp.body();
        if (!result.isSuccessful()) {
            IMLogger.logError("get user info response, server exception, " + result.getError());
            return false;
        }
        List userInfos = (List) result.getData();
        if (!CommonUtils.isEmpty(userInfos)) {
            String content = new Gson().toJson(userInfos);
            IMLogger.logInfo("write user info to IM core, content: " + content);
            // The profiles go to the IM core as raw JSON through writeMessages with the flag
            // false; the sends in MessageServiceImpl pass true.
            IMCoreManager.writeMessages(content, false);
        }
        IMCoreManager.syncMyFollowingUserList(userIds);
        // Runs even when the data list is empty.
        CoreStateStore.saveUserInfos(userInfos);
        ListenerHub.notifyFollowUserListChanged(CoreStateStore.getFollowUserInfoList());
        return true;
    }

    /**
     * Last step of login: writes the whole ApiBody as JSON to the IM core, not just its data, and
     * then starts MQTT, which fetchCurrentUser configured. MQTT starts only on this success path,
     * because every failure returns before it.
     */
    private boolean fetchSystemMessages(Subscriber<? super Short> subscriber, List<String> followUserIds) throws IOException {
        IdBean idBean = new IdBean();
        idBean.setUserIdList(followUserIds);
        IMLogger.logInfo("get system message request, user ids: " + new Gson().toJson(idBean));
        MessageApi messageApi = RxService.createApi(MessageApi.class);
        Response systemMessageResp = messageApi.getAllSystemMessagesCall(idBean).execute();
        if (!systemMessageResp.isSuccessful()) {
            if (systemMessageResp.code() == 403) {
                IMLogger.logError("get system message response, cookie overdue.");
            } else {
                IMLogger.logError("get system message response, http exception, " + new HttpException(systemMessageResp).toString());
            }
            return false;
        }
        ApiBody result = (ApiBody) systemMessageResp.body();
        if (!result.isSuccessful()) {
            IMLogger.logError("get system message response, server exception, " + result.getError());
            return false;
        }
        String content = new Gson().toJson(result);
        IMLogger.logInfo("write system message to IM core, content: " + content);
        IMCoreManager.writePulledMessages(content);

        // start MQTT service
        MqttService.start();

        return true;
    }
}
