/*
 * Holds one sleep record fixed at construction. In argument order: record total and index, start
 * and end time strings, type, and light and deep sleep amounts as ints. No accessors are shown.
 */
package com.lorretra.sdk.bean;

/**
 * One sleep record: record count and index, start and end, record kind, light and deep sleep.
 */
public class SleepData {
    private int total;
    private int index;
    private String startTime;
    private String endTime;
    private int type;
    private int lightSleep;
    private int deepSleep;

    public SleepData(int total, int index, String startTime, String endTime, int type, int lightSleep, int deepSleep) {
        this.total = total;
        this.index = index;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
        this.lightSleep = lightSleep;
        this.deepSleep = deepSleep;
    }
}
