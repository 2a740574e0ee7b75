/*
 * Exposes the IM core as a set of static calls that all go through one lazily created instance;
 * each call forwards to TYIMCoreWrapper, logs and swallows any Throwable, and returns null, 0 or
 * nothing on failure. init registers that instance as the core's notification listener, so core
 * callbacks arrive in OnNotification. OnNotification dispatches each callback by integer type to a
 * handler that runs on a ThreadManager scheduler. The handlers update CoreStateStore, fetch
 * missing user info over HTTP, pull messages from MessageApi back into the core, or send over MQTT
 * and report failed sends to the core. Because the listener is only set in init, callbacks reach
 * this class only after init has run with non-null options.
 */
package com.welnozo.tyimlib.internal;

import com.google.gson.Gson;
import com.welnozo.tyimlib.thread.ThreadManager;
import com.welnozo.tyimlib.core.TYIMCoreListener;
import com.welnozo.tyimlib.core.TYIMCoreWrapper;
import com.welnozo.tyimlib.core.model.TYIMMessage;
import com.welnozo.tyimlib.core.model.TYIMMessageSearchOption;
import com.welnozo.tyimlib.core.model.TYIMSession;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;
import com.welnozo.tyimlib.internal.common.UserInfoConverter;
import com.welnozo.tyimlib.sdk.SDKOptions;
import com.welnozo.tyimlib.server.MqttService;
import com.welnozo.tyimlib.server.entity.ApiBody;
import com.welnozo.tyimlib.server.entity.user.IdBean;
import com.welnozo.tyimlib.server.entity.user.UserBean;
import com.welnozo.tyimlib.server.share.MessageApi;
import com.welnozo.tyimlib.server.share.UserApi;
import com.welnozo.tyimlib.util.IMLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.renlerix.doraemon.CommonUtils;
import org.renlerix.framework.net.RxService;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 通过这个类可以封装核心SDK的具体实现，然后提供给外部使用
 */
public class IMCoreManager implements TYIMCoreListener {

    /**
     * Set once in the constructor from TYIMCoreWrapper.getInstance(). Every static entry point and
     * the failMessages callback reach the core through this field.
     */
    private TYIMCoreWrapper coreWrapper;

    /**
     * Holds the single instance, so creation needs no lock and stays race-free.
     */
    private static final AtomicReference<IMCoreManager> instance = new AtomicReference<>();

    private IMCoreManager() {
        coreWrapper = TYIMCoreWrapper.getInstance();
    }

    /**
     * Lock-free lazy creation. If two threads both see null, both construct an instance, but only
     * one compareAndSet succeeds. The other loops, reads the stored winner and returns it, so
     * every caller gets the same object and the extra one is dropped. The constructor only fetches
     * the wrapper, so building and dropping an extra instance has no other effect.
     */
    private static IMCoreManager getInstance() {
        for (; ; ) {
            IMCoreManager current = instance.get();
            if (current != null)
                return current;
            current = new IMCoreManager();
            if (instance.compareAndSet(null, current))
                return current;
        }
    }

    /**
     * A null sdkOptions makes this a silent no-op: no listener is registered and the core is not
     * initialised.
     */
    public static void init(SDKOptions sdkOptions) {
        if (sdkOptions != null) {
            // The core gets log level 4 by default and 2 when debugLog is set. These values are
            // passed through unchanged.
            int logLevel = 4;
            if (sdkOptions.debugLog) {
                logLevel = 2;
            }
            // demoMode is always DEFAULT_VALUE (0) here, because nothing in SDKOptions is read for
            // it.
            int demoMode = DEFAULT_VALUE;
            IMLogger.logInfo("init IM core, the database dir(%s)", sdkOptions.storageRootPath);

            IMCoreManager imCoreManager = IMCoreManager.getInstance();
            // The listener is set before initPassportCore, so any notification the core raises
            // while initialising can already reach OnNotification.
            imCoreManager.coreWrapper.setOnNotifyListener(imCoreManager);
            imCoreManager.coreWrapper.initPassportCore(sdkOptions.storageRootPath, logLevel, demoMode);
        }
    }

    public static void setCurrentUserId(String userId) {
        try {
            getInstance().coreWrapper.setCurrentUserId(userId);
        } catch (Throwable throwable) {
            IMLogger.logError(throwable.toString());
        }
    }

    /**
     * Returns null both when no id is set and when the core call throws, so callers cannot tell
     * these cases apart.
     */
    public static String getCurrentUserId() {
        try {
            return getInstance().coreWrapper.getCurrentUserId();
        } catch (Throwable throwable) {
            IMLogger.logError(throwable.toString());
        }
        return null;
    }

    public static void logout() {
        try {
            getInstance().coreWrapper.logout();
        } catch (Throwable throwable) {
            IMLogger.logError(throwable.toString());
        }
    }

    public static void writePulledMessages(String content) {
        try {
            getInstance().coreWrapper.writePulledMessages(content);
        } catch (Throwable throwable) {
            IMLogger.logError(throwable.toString());
        }
    }

    /**
     * Logs the full content at debug level before forwarding it. fetchUserInfoForMessage also uses
     * this path, with sync=false, to push fetched user records into the core.
     */
    public static void writeMessages(String content, boolean sync) {
        try {
            IMLogger.logDebug("IMCoreManager.writeMessages ===> content: " + content);
            getInstance().coreWrapper.writeMessages(content, sync);
        } catch (Throwable throwable) {
            IMLogger.logError(throwable.toString());
        }
    }

    /**
     * Returns null, not an empty list, when the core returns an empty or null array or throws. A
     * non-empty result is a fixed-size Arrays.asList view of the core's array, so add or remove on
     * it throws UnsupportedOperationException.
     */
    public static List<TYIMMessage> getLatestMessagesBySession(TYIMSession session, int limit, TYIMMessageSearchOption params, TYIMMessageSearchOption params1) {
        try {
            TYIMMessage[] latestMessages = getInstance().coreWrapper.getLatestMessagesBySession(session, limit, params, params1);
            if (!CommonUtils.isEmpty(latestMessages)) {
                return Arrays.asList(latestMessages);
            }
        } catch (Throwable throwable) {
            IMLogger.logError(throwable.toString());
        }
        return null;
    }

    /**
     * Same contract as getLatestMessagesBySession without a session filter: null on empty or
     * failure, and a fixed-size list otherwise.
     */
    public static List<TYIMMessage> getLatestMessages(int limit, TYIMMessageSearchOption params, TYIMMessageSearchOption params1) {
        try {
            TYIMMessage[] latestMessages = getInstance().coreWrapper.getLatestMessages(limit, params, params1);
            if (!CommonUtils.isEmpty(latestMessages)) {
                return Arrays.asList(latestMessages);
            }
        } catch (Throwable throwable) {
            IMLogger.logError(throwable.toString());
        }
        return null;
    }

    public static void deleteMessagesBySession(TYIMSession session) {
        try {
            getInstance().coreWrapper.deleteMessagesBySession(session);
        } catch (Throwable throwable) {
            IMLogger.logError(throwable.toString());
        }
    }

    public static void deleteMessage(TYIMMessage message) {
        try {
            getInstance().coreWrapper.deleteMessage(message);
        } catch (Throwable throwable) {
            IMLogger.logError(throwable.toString());
        }
    }

    /**
     * 获取全部的未读数
     */
    public static int getTotalUnreadCount() {
        // Starts at 0 so a failing core call yields 0 unread rather than an exception.
        int result = 0;
        try {
            result = getInstance().coreWrapper.getTotalUnreadCount();
        } catch (Throwable throwable) {
            IMLogger.logError(throwable.toString());
        }
        return result;
    }

    /**
     * 获取单个会话页面的未读数
     */
    public static int getUnreadCountBySession(TYIMSession session) {
        // Same fallback as getTotalUnreadCount: any failure yields 0.
        int result = 0;
        try {
            result = getInstance().coreWrapper.getUnreadCountBySession(session);
        } catch (Throwable throwable) {
            IMLogger.logError(throwable.toString());
        }
        return result;
    }

    /**
     * 根据指定的session更新会话为已读/未读状态
     */
    public static void updateStatusBySession(TYIMSession session, boolean isRead) {
        try {
            getInstance().coreWrapper.updateStatusBySession(session, isRead);
        } catch (Throwable throwable) {
            IMLogger.logError(throwable.toString());
        }
    }

    /**
     * 根据传递的消息更新消息为已读/未读状态
     */
    public static void updateStatusByMessage(TYIMMessage message, boolean isRead) {
        try {
            getInstance().coreWrapper.updateStatusByMessage(message, isRead);
        } catch (Throwable throwable) {
            IMLogger.logError(throwable.toString());
        }
    }

    /**
     * 根据Id查找用户信息
     */
    public static TYIMUserInfo getUserInfo2(String userId) {
        try {
            return getInstance().coreWrapper.getUserInfo(userId);
        } catch (Throwable throwable) {
            IMLogger.logError(throwable.toString());
        }
        return null;
    }

    /**
     * 获取我关注的用户ID
     */
    public static List<String> getMyFollowingUserList() {
        try {
            // Returns null for an empty or missing array or on failure. A non-empty result is a
            // fixed-size list backed by the returned array.
            String[] myFollowingUserList = getInstance().coreWrapper.getMyFollowingUserList();
            if (!CommonUtils.isEmpty(myFollowingUserList)) {
                return Arrays.asList(myFollowingUserList);
            }
        } catch (Throwable throwable) {
            IMLogger.logError(throwable.toString());
        }
        return null;
    }

    /**
     * 获取已经缓存的用户ID
     */
    public static List<String> getCachedUserIdList() {
        try {
            // Same null-on-empty rule as getMyFollowingUserList.
            String[] cachedUserIdList = getInstance().coreWrapper.getCachedUserIdList();
            if (!CommonUtils.isEmpty(cachedUserIdList)) {
                return Arrays.asList(cachedUserIdList);
            }
        } catch (Throwable throwable) {
            IMLogger.logError(throwable.toString());
        }
        return null;
    }

    /**
     * 同步我关注的用户列表
     */
    public static void syncMyFollowingUserList(List<String> userIds) {
        try {
            // A null userIds throws inside the try and is only logged, so the core is never
            // called. The list is copied into an exactly sized String array because the wrapper
            // takes an array.
            getInstance().coreWrapper.syncMyFollowingUserList(userIds.toArray(new String[userIds.size()]));
        } catch (Throwable throwable) {
            IMLogger.logError(throwable.toString());
        }
    }

    /**
     * 关注某个用户
     */
    public static void followUser(String userId) {
        try {
            getInstance().coreWrapper.followUser(userId);
        } catch (Throwable throwable) {
            IMLogger.logError(throwable.toString());
        }
    }

    /**
     * 取消关注某个用户
     */
    public static void unfollowUser(String userId) {
        try {
            getInstance().coreWrapper.unfollowUser(userId);
        } catch (Throwable throwable) {
            IMLogger.logError(throwable.toString());
        }
    }

    /**
     * Dispatches core callbacks by type. Each branch checks the payload with instanceof, so a
     * payload of the wrong type, a null payload or an unknown type is ignored without any log. The
     * return value is always 0, whatever happened.
     */
    @Override
    public int OnNotification(int callbackType, Object data) {
        switch (callbackType) {
            // Type 1 triggers a server pull for the message's session. Type 2 resolves sender info
            // for a new message. Types 3, 4 and 5 delete, save and update the cached copy in
            // CoreStateStore.
            case 1:
                if (data instanceof TYIMMessage) {
                    syncMessages((TYIMMessage) data);
                }
                break;
            case 2:
                if (data instanceof TYIMMessage) {
                    handleNewMessage((TYIMMessage) data);
                }
                break;
            case 3:
                if (data instanceof TYIMMessage) {
                    deleteCachedMessage((TYIMMessage) data);
                }
                break;
            case 4:
                if (data instanceof TYIMMessage) {
                    saveMessage((TYIMMessage) data);
                }
                break;
            case 5:
                if (data instanceof TYIMMessage) {
                    updateCachedMessage((TYIMMessage) data);
                }
                break;
            // Type 10 carries a TYIMUserInfo to cache. Type 11 carries a user-id string to send
            // over MQTT.
            case 10:
                if (data instanceof TYIMUserInfo) {
                    saveUserInfo((TYIMUserInfo) data);
                }
                break;
            case 11:
                if (data instanceof String) {
                    checkUserIds((String) data);
                }
                break;
        }
        return 0;
    }

    /**
     * Moves the CoreStateStore write onto the core scheduler so the callback thread returns at
     * once. map returns null only to have a value to emit. The subscriber is empty, so any
     * exception from the store is silently dropped. updateCachedMessage, saveMessage and
     * deleteCachedMessage below follow the same pattern.
     */
    private void saveUserInfo(final TYIMUserInfo userInfo) {
        Observable.just(userInfo)
                .map(new Func1<TYIMUserInfo, Object>() {
                    @Override
                    public Object call(TYIMUserInfo userInfo) {
                        CoreStateStore.saveUserInfo(userInfo);
                        return null;
                    }
                })
                .subscribeOn(ThreadManager.getCoreScheduler())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    private void updateCachedMessage(final TYIMMessage message) {
        Observable.just(message)
                .map(new Func1<TYIMMessage, Object>() {
                    @Override
                    public Object call(TYIMMessage message) {
                        CoreStateStore.updateCachedMessage(message);
                        return null;
                    }
                })
                .subscribeOn(ThreadManager.getCoreScheduler())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    private void saveMessage(final TYIMMessage message) {
        Observable.just(message)
                .map(new Func1<TYIMMessage, Object>() {
                    @Override
                    public Object call(TYIMMessage message) {
                        CoreStateStore.saveMessage(message);
                        return null;
                    }
                })
                .subscribeOn(ThreadManager.getCoreScheduler())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    private void deleteCachedMessage(final TYIMMessage message) {
        Observable.just(message)
                .map(new Func1<TYIMMessage, Object>() {
                    @Override
                    public Object call(TYIMMessage message) {
                        CoreStateStore.deleteCachedMessage(message);
                        return null;
                    }
                })
                .subscribeOn(ThreadManager.getCoreScheduler())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    /**
     * Runs fetchUserInfoForMessage on the core scheduler because that method may make a blocking
     * HTTP call. Exceptions other than IOException end in the empty onError and are lost.
     */
    private void handleNewMessage(final TYIMMessage message) {
        Observable.just(message)
                .map(new Func1<TYIMMessage, Object>() {
                    @Override
                    public Object call(TYIMMessage message) {
                        fetchUserInfoForMessage(message);
                        return null;
                    }
                })
                .subscribeOn(ThreadManager.getCoreScheduler())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    /**
     * Treats message.session.sessionId as a user id. On a cache hit it attaches the cached info at
     * once. Otherwise it requests that single id from UserApi, writes the returned records into
     * the core and attaches the first record. For example, sessionId "u1" becomes an IdBean with
     * userIdList ["u1"], and a reply [UserBean(u1)] is written as JSON and get(0) is attached. A
     * failed request leaves the message without user info.
     */
    private void fetchUserInfoForMessage(TYIMMessage message) {
        TYIMUserInfo userInfo = CoreStateStore.getUserInfo(message.session.sessionId);
        if (userInfo != null) {
            CoreStateStore.attachUserInfo(message, userInfo);
        } else {
            IMLogger.logInfo("the user info without(%s), now get user info.", message.session.sessionId);
            List<String> userIdList = new ArrayList<>();
            userIdList.add(message.session.sessionId);
            IdBean idBean = new IdBean();
            idBean.setUserIdList(userIdList);
            IMLogger.logInfo("get user info request, content: " + new Gson().toJson(idBean));

            try {
                // execute() blocks the calling scheduler thread until the HTTP call finishes. The
                // catch covers only IOException; runtime failures go up to the Rx chain in
                // handleNewMessage.
                Response<ApiBody<List<UserBean>>> response = RxService.createApi(UserApi.class).requestUserInfoCall(idBean).execute();
                // Three failure levels are logged separately: a non-2xx HTTP status, a
                // server-level error flag in ApiBody, and an empty data list. In each case nothing
                // is written to the core.
                if (!response.isSuccessful()) {
                    IMLogger.logError("get user info response, http exception, " + new HttpException(response).toString());
                } else {
                    ApiBody<List<UserBean>> apiBody = response.body();
                    if (!apiBody.isSuccessful()) {
                        IMLogger.logError("get user info response, server exception, " + apiBody.getError());
                    } else {
                        List<UserBean> userBeanList = apiBody.getData();
                        if (CommonUtils.isEmpty(userBeanList)) {
                            IMLogger.logError("get user info response, data is null.");
                        } else {
                            String content = new Gson().toJson(userBeanList);
                            IMLogger.logInfo("write user info to IM core, content: " + content);
                            // The whole list is written to the core, but only element 0 is
                            // attached to the message, which relies on the request having asked
                            // for exactly one id.
                            writeMessages(content, false);
                            CoreStateStore.attachUserInfo(message, UserInfoConverter.toTYIMUserInfo(userBeanList.get(0).getUserInfo()));
                        }
                    }
                }
            } catch (IOException e) {
                IMLogger.logError("get user info request failure, " + e.toString());
            }
        }
    }

    /**
     * Pulls messages newer than message.updateTime from the server and feeds them back to the
     * core. Session type 1 uses the user-message endpoint. Type 3 uses the shared endpoint keyed
     * by sessionId. Any other type, a null message or a null session does nothing. The 0L argument
     * is passed unchanged.
     */
    private void syncMessages(TYIMMessage message) {
        if (message != null && message.session != null) {
            if (message.session.sessionType == 1) {
                RxService.createApi(MessageApi.class)
                        .getUserMessages(message.updateTime, 0L)
                        .subscribeOn(ThreadManager.getExecutorScheduler())
                        .observeOn(ThreadManager.getExecutorScheduler())
                        .subscribe(new Action1<ApiBody>() {
                            @Override
                            public void call(ApiBody listApiBody) {
                                // Only a successful body is re-serialised with Gson and handed to
                                // writePulledMessages. Unsuccessful bodies and request errors are
                                // dropped without logging.
                                if (listApiBody.isSuccessful()) {
                                    writePulledMessages(new Gson().toJson(listApiBody));
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
            } else if (message.session.sessionType == 3) {
                RxService.createApi(MessageApi.class)
                        .getShareGenericMessages(message.session.sessionId, message.updateTime, 0L)
                        .subscribeOn(ThreadManager.getExecutorScheduler())
                        .observeOn(ThreadManager.getExecutorScheduler())
                        .subscribe(new Action1<ApiBody>() {
                            @Override
                            public void call(ApiBody listApiBody) {
                                if (listApiBody.isSuccessful()) {
                                    writePulledMessages(new Gson().toJson(listApiBody));
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
            }
        }
    }

    /**
     * Sends the given user-id string over MQTT on the MQTT scheduler. A null or empty string is
     * skipped. The sender id is read from CoreStateStore on the callback thread, before the
     * scheduler switch, so the send uses the user that was current when the callback arrived.
     */
    private void checkUserIds(final String userIds) {
        if (!CommonUtils.isEmpty(userIds)) {
            final String senderUserId = CoreStateStore.getCurrentUserId();
            Observable.just(userIds)
                    .map(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String userIds) {
                            return MqttService.sendMessage(senderUserId, userIds);
                        }
                    })
                    .subscribeOn(ThreadManager.getMqttScheduler())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {
                            // Only an explicit false from MqttService.sendMessage makes the core
                            // fail the messages for these ids. If sendMessage throws, the chain
                            // goes to the empty onError, so failMessages is not called.
                            if (Boolean.FALSE.equals(o)) {
                                getInstance().coreWrapper.failMessages(userIds);
                            }
                        }
                    });
        }
    }

    /**
     * Used only as the demoMode value passed to initPassportCore in init.
     */
    private static final int DEFAULT_VALUE = 0;
}
