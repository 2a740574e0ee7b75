/*
 * Carries a query bound as two public fields.
 */
package com.welnozo.tyimlib.core.model;

/**
 * A bound for a message query: with no arguments there is none, otherwise only messages older
 * than the given one (by updateTime, then localMessageNumber) are found.
 */
public class TYIMMessageSearchOption {

    public long localMessageNumber;

    public long updateTime;

    /**
     * Leaves both fields at 0, which means no bound.
     */
    public TYIMMessageSearchOption() {
    }

    /**
     * Both values come from one message: updateTime orders first, and localMessageNumber breaks
     * ties between messages with the same updateTime.
     */
    public TYIMMessageSearchOption(long localMessageNumber, long updateTime) {
        this.localMessageNumber = localMessageNumber;
        this.updateTime = updateTime;
    }
}
