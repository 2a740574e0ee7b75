package com.welnozo.sharepassport.data.im;

import com.welnozo.sharepassport.recentsession.RecentSessionContract;
import com.welnozo.tyimlib.core.model.TYIMSession;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.session.SessionService;
import com.welnozo.tyimlib.sdk.session.model.RecentSession;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 会话数据源
 */
public class SessionDataSource implements RecentSessionContract.RecentSessionModel {
    /**
     * All four subjects stay null until registerSessionListener runs. Each observe method returns whatever
     * subject is stored at the moment it is called.
     */
    private PublishSubject<RecentSession> sessionDeletedSubject;
    private PublishSubject<RecentSession> sessionAddedSubject;
    private PublishSubject<RecentSession> sessionUpdatedSubject;
    private PublishSubject<List<RecentSession>> sessionListSubject;
    private SessionService.Listener sessionListener;

    /**
     * 查询最近联系人列表
     * @return {@link Observable}
     */
    @Override
    public Observable<List<RecentSession>> queryRecentSessions() {
        // Observable.just receives a list that was fetched right now, on the calling thread. Every
        // subscriber then gets that same list.
        return Observable.just(TYIMClient.getService(SessionService.class).getRecentSessionList());
    }

    /**
     * 查询未读消息数
     * @return {@link Observable}
     */
    @Override
    public Observable<Integer> queryUnreadCount() {
        return Observable.just(TYIMClient.getService(SessionService.class).getTotalUnreadCount());
    }

    /**
     * 删除最近联系人
     */
    @Override
    public void removeRecentSession(RecentSession recentSession) {
        TYIMClient.getService(SessionService.class).deleteRecentSession(recentSession);
    }

    /**
     * 标记会话已读
     * @param chatSession 会话
     */
    @Override
    public void markSessionRead(TYIMSession chatSession) {
        // This marks the session's messages as read and deletes nothing.
        TYIMClient.getService(SessionService.class).markMessageRead(chatSession);
    }

    /**
     * 会话新增事件
     * @return {@link RecentSession}
     */
    @Override
    public Observable<RecentSession> observeSessionAdded() {
        // Emits the sessions passed to onSessionAdded. Subscribe after registerSessionListener, because a
        // later registerSessionListener replaces the subjects and earlier subscribers never hear from the new
        // ones.
        return sessionAddedSubject;
    }

    /**
     * 会话更新事件
     * @return {@link RecentSession}
     */
    @Override
    public Observable<RecentSession> observeSessionUpdated() {
        return sessionUpdatedSubject;
    }

    /**
     * 会话列表变化事件
     * @return {@link RecentSession}
     */
    @Override
    public Observable<List<RecentSession>> observeSessionListChanged() {
        return sessionListSubject;
    }

    /**
     * 注销会话监听
     */
    @Override
    public void unregisterSessionListener() {
        // Only the listener from the latest registerSessionListener is unregistered. The subjects are not
        // completed, so subscribers simply stop receiving events.
        TYIMClient.getService(SessionService.class).unregisterListener(sessionListener);
    }

    /**
     * 会话删除事件
     * @return {@link RecentSession}
     */
    @Override
    public Observable<RecentSession> observeSessionDeleted() {
        return sessionDeletedSubject;
    }

    /**
     * 注册会话监听
     */
    @Override
    public void registerSessionListener() {
        // Pair each call with unregisterSessionListener. The listener reads these fields when an event
        // arrives, so a listener still registered from an earlier call would also feed the new
        // subjects and every event would arrive twice.
        sessionAddedSubject = PublishSubject.create();
        sessionUpdatedSubject = PublishSubject.create();
        sessionDeletedSubject = PublishSubject.create();
        sessionListSubject = PublishSubject.create();
        sessionListener = new SessionService.Listener() {

            @Override
            public void onSessionListChanged(List<RecentSession> sessions) {
                sessionListSubject.onNext(sessions);
            }

            @Override
            public void onSessionAdded(RecentSession session) {
                sessionAddedSubject.onNext(session);
            }

            @Override
            public void onSessionUpdated(RecentSession session) {
                sessionUpdatedSubject.onNext(session);
            }

            @Override
            public void onSessionDeleted(RecentSession session) {
                sessionDeletedSubject.onNext(session);
            }
        };

        TYIMClient.getService(SessionService.class).registerListener(sessionListener);
    }
}
