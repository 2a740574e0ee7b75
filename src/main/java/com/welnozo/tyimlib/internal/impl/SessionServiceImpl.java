/*
 * Reads recent sessions and unread totals straight from CoreStateStore. Session deletion and
 * read-marking run asynchronously on the core scheduler, so those calls return at once and report
 * nothing back. Listener registration is forwarded to ListenerHub.
 */
package com.welnozo.tyimlib.internal.impl;

import com.welnozo.tyimlib.core.model.TYIMSession;
import com.welnozo.tyimlib.internal.CoreStateStore;
import com.welnozo.tyimlib.internal.ListenerHub;
import com.welnozo.tyimlib.sdk.session.SessionService;
import com.welnozo.tyimlib.sdk.session.model.RecentSession;
import com.welnozo.tyimlib.thread.ThreadManager;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class SessionServiceImpl implements SessionService {
    @Override
    public List<RecentSession> getRecentSessionList() {
        return CoreStateStore.getRecentSessions();
    }

    @Override
    public int getTotalUnreadCount() {
        return CoreStateStore.getTotalUnreadCount();
    }

    @Override
    public void deleteRecentSession(RecentSession session) {
        // Wrapping the call in an Observable moves the store update onto the core scheduler; map
        // returns null only because Func1 needs a value, which RxJava 1 allows.
        Observable.just(session).map(new Func1<RecentSession, Object>() {
            @Override
            public Object call(RecentSession recentSession) {
                return deleteSession(recentSession);
            }

            public Object deleteSession(RecentSession recentSession) {
                CoreStateStore.deleteSession(recentSession);
                return null;
            }
        }).subscribeOn(ThreadManager.getCoreScheduler()).subscribe(new Subscriber<Object>() {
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

    @Override
    public void markMessageRead(TYIMSession session) {
        // Same pattern as deleteRecentSession: the read mark is applied on the core scheduler, and
        // any error is dropped in the empty onError below.
        Observable.just(session).map(new Func1<TYIMSession, Object>() {
            @Override
            public Object call(TYIMSession session) {
                return markSessionRead(session);
            }

            public Object markSessionRead(TYIMSession session) {
                CoreStateStore.markSessionRead(session);
                return null;
            }
        }).subscribeOn(ThreadManager.getCoreScheduler()).subscribe(new Subscriber<Object>() {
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

    @Override
    public void registerListener(SessionService.Listener listener) {
        // Listeners are kept in ListenerHub, so registering the same listener through another
        // service instance reaches the same registry.
        ListenerHub.addSessionListener(listener);
    }

    @Override
    public void unregisterListener(SessionService.Listener listener) {
        ListenerHub.removeSessionListener(listener);
    }
}
