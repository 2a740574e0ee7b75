/*
 * Adds or removes Observer callbacks for recent sessions being added, deleted or modified; the
 * boolean picks adding or removing.
 */
package com.welnozo.tyimlib.sdk.session;

import com.welnozo.tyimlib.sdk.Observer;
import com.welnozo.tyimlib.sdk.session.model.RecentSession;

public interface SessionServiceObserver {

    void observeAddSession(Observer<RecentSession> observer, boolean register);

    void observeDeleteSession(Observer<RecentSession> observer, boolean register);

    void observeModifySession(Observer<RecentSession> observer, boolean register);
}
