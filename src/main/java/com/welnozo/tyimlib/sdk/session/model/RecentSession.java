/*
 * Plain mutable holder that pairs a session with its peer's user info, its newest message and an
 * unread count.
 */
package com.welnozo.tyimlib.sdk.session.model;

import com.welnozo.tyimlib.core.model.TYIMMessage;
import com.welnozo.tyimlib.core.model.TYIMSession;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;

public class RecentSession {

    public TYIMUserInfo userInfo;

    public TYIMSession session;

    public TYIMMessage latestMessage;

    public int unreadCount;
}
