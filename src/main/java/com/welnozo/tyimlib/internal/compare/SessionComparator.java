/*
 * Raw Comparator that orders RecentSession objects newest first by the updateTime of their latest
 * message, and pushes sessions with no latest message to the end.
 */
package com.welnozo.tyimlib.internal.compare;

import com.welnozo.tyimlib.sdk.session.model.RecentSession;

import java.util.Comparator;

public class SessionComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        RecentSession session1 = (RecentSession) o1;
        RecentSession session2 = (RecentSession) o2;

        return compareSessions(session1, session2);
    }

    public int compareSessions(RecentSession session1, RecentSession session2) {
        // A null session and a session without latestMessage are treated alike, and two such
        // sessions compare equal.
        if ((session1 == null || session1.latestMessage == null) &&
                (session2 == null || session2.latestMessage == null)) {
            return 0;
        } else if (session1 == null || session1.latestMessage == null) {
            return 1;
        } else if (session2 == null || session2.latestMessage == null) {
            return -1;
        } else {
            // The arguments are swapped to get descending order: if session1 has time 200 and
            // session2 has 100, the result is negative, so session1 sorts first.
            return Long.compare(session2.latestMessage.updateTime, session1.latestMessage.updateTime);
        }
    }
}
