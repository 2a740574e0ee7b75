package com.welnozo.tyimlib.internal.compare;

import com.welnozo.tyimlib.sdk.session.model.RecentSession;

import java.util.Comparator;

public class SessionComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        RecentSession msg1 = (RecentSession) o1;
        RecentSession msg2 = (RecentSession) o2;

        return compareSessions(msg1, msg2);
    }

    /**
     * Descending by latestMessage.updateTime. Null sessions and sessions without a latest message
     * sort last and tie with each other.
     */
    public int compareSessions(RecentSession msg1, RecentSession msg2) {
        if ((msg1 == null || msg1.latestMessage == null) &&
                (msg2 == null || msg2.latestMessage == null)) {
            return 0;
        } else if (msg1 == null || msg1.latestMessage == null) {
            return 1;
        } else if (msg2 == null || msg2.latestMessage == null) {
            return -1;
        } else {
            // The arguments are swapped to give newest first.
            return Long.compare(msg2.latestMessage.updateTime, msg1.latestMessage.updateTime);
        }
    }
}
