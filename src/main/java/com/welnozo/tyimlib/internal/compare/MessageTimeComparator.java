/*
 * Raw Comparator that orders TYIMMessage objects by ascending updateTime and puts null messages
 * before all others; compare casts its arguments, so non-message elements throw
 * ClassCastException.
 */
package com.welnozo.tyimlib.internal.compare;

import com.welnozo.tyimlib.core.model.TYIMMessage;

import java.util.Comparator;

public class MessageTimeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        TYIMMessage msg1 = (TYIMMessage) o1;
        TYIMMessage msg2 = (TYIMMessage) o2;

        return compareMessages(msg1, msg2);
    }

    public int compareMessages(TYIMMessage msg1, TYIMMessage msg2) {
        if (msg1 == null && msg2 == null) {
            return 0;
        } else if (msg1 == null) {
            return -1;
        } else if (msg2 == null) {
            return 1;
        } else {
            // Long.compare avoids the overflow that subtracting two long timestamps could cause.
            return Long.compare(msg1.updateTime, msg2.updateTime);
        }
    }
}
