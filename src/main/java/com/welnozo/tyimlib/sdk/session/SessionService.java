/*
 * Declares the recent-session API. It reads the session list and total unread count, marks a
 * session read and deletes an entry. Listeners are told when the whole list is replaced, or when
 * one entry is added, updated or deleted.
 */
package com.welnozo.tyimlib.sdk.session;

import com.welnozo.tyimlib.core.model.TYIMSession;
import com.welnozo.tyimlib.sdk.session.model.RecentSession;

import java.util.List;

public interface SessionService {

    interface Listener {

        void onSessionListChanged(List<RecentSession> sessionList);

        void onSessionAdded(RecentSession session);

        void onSessionUpdated(RecentSession session);

        void onSessionDeleted(RecentSession session);
    }

    void registerListener(Listener listener);
    void unregisterListener(Listener listener);

    List<RecentSession> getRecentSessionList();

    int getTotalUnreadCount();

    void markMessageRead(TYIMSession session);

    void deleteRecentSession(RecentSession recentSession);
}
