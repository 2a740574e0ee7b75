/*
 * Drives the recent-sessions list. loadRecentSessions fetches the list once and refreshSessions
 * fetches only the unread total. subscribeSessionEvents registers a model listener and forwards
 * added, updated and deleted sessions and whole-list changes to the view. Deleting a session and
 * marking one read are passed straight to the model with no result handling. Every subscription
 * goes into mRxManager, and detach unregisters the listener registered in subscribeSessionEvents.
 */
package com.welnozo.sharepassport.presenter.chat;

import com.welnozo.sharepassport.recentsession.RecentSessionContract;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.tyimlib.core.model.TYIMSession;
import com.welnozo.tyimlib.sdk.session.model.RecentSession;

import java.util.List;

import rx.functions.Action1;

public class RecentSessionPresenter extends RecentSessionContract.RecentSessionPresenter {

    @Override
    public void onStart() {
        // nothing to do
    }

    @Override
    public void loadRecentSessions() {
        mRxManager.add(mModel.queryRecentSessions().subscribe(new Action1<List<RecentSession>>() {
            @Override
            public void call(List<RecentSession> recentSessions) {
                mView.showSessions(recentSessions);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the view still receives showSessions, but with null instead of a
                // list, so it has to accept a null argument. The cast fixes which showSessions
                // signature a bare null binds to.
                AppLog.logError(throwable, "get latest messages failure.");
                mView.showSessions((List<RecentSession>) null);
            }
        }));
    }

    @Override
    public void refreshSessions() {

        // Only the unread count is queried here; the session list is not reloaded. Errors are
        // dropped, so the view gets no call when the query fails.
        mRxManager.add(mModel.queryUnreadCount().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                mView.showUnreadCount(integer);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        }));
    }

    @Override
    public void deleteRecentSession(RecentSession recentSession) {
        // Only asks the model to remove the session. If the view is updated at all, that happens
        // through the observeSessionDeleted stream subscribed in subscribeSessionEvents.
        mModel.removeRecentSession(recentSession);
    }

    @Override
    public void markSessionRead(TYIMSession session) {
        mModel.markSessionRead(session);
    }

    @Override
    public void subscribeSessionEvents() {
        // registerSessionListener is called before the four streams are subscribed. Each stream is its own
        // subscription, so none waits for another, and a failure in one is ignored without
        // affecting the rest.
        mModel.registerSessionListener();
        mRxManager.add(mModel.observeSessionAdded().subscribe(new Action1<RecentSession>() {
            @Override
            public void call(RecentSession recentSession) {
                // Each of the four streams maps to its own view method: added sessions go to
                // showSession, updates to updateSession, list changes to updateSessions and
                // deletions to removeSession.
                mView.showSession(recentSession);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        }));

        mRxManager.add(mModel.observeSessionUpdated().subscribe(new Action1<RecentSession>() {
            @Override
            public void call(RecentSession recentSession) {
                mView.updateSession(recentSession);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        }));

        // This stream delivers a whole list, where the other three deliver one session per event.
        mRxManager.add(mModel.observeSessionListChanged().subscribe(new Action1<List<RecentSession>>() {
            @Override
            public void call(List<RecentSession> recentSessions) {
                mView.updateSessions(recentSessions);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        }));

        mRxManager.add(mModel.observeSessionDeleted().subscribe(new Action1<RecentSession>() {
            @Override
            public void call(RecentSession recentSession) {
                mView.removeSession(recentSession);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        }));
    }

    @Override
    public void detach() {
        // The session listener is unregistered before super.detach runs.
        mModel.unregisterSessionListener();
        super.detach();
    }
}
