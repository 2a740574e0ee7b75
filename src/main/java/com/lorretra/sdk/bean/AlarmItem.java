/*
 * Holds one alarm's time string and on/off flag exactly as passed to the constructor; no setter
 * changes them afterwards.
 */
package com.lorretra.sdk.bean;

/**
 * One alarm of the watch: its time (HH:mm) and whether it is on.
 */
public class AlarmItem {
    private String time;
    private boolean enabled;

    public AlarmItem(String time, boolean enabled) {
        this.time = time;
        this.enabled = enabled;
    }

    public String getTime() {
        return time;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
