/*
 * Holds one heart-rate record fixed at construction: total, heart rate, time string, type and
 * state, in the constructor's argument order. There are no setters or getters.
 */
package com.lorretra.sdk.bean;

/**
 * One heart-rate record: record count, beats per minute, time, record kind and state.
 */
public class HeartRateData {
    private int total;
    private int heartRate;
    private String time;
    private int type;
    private int state;

    public HeartRateData(int total, int heartRate, String time, int type, int state) {
        this.total = total;
        this.heartRate = heartRate;
        this.time = time;
        this.type = type;
        this.state = state;
    }
}
