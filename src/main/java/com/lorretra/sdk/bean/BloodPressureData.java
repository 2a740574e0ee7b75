/*
 * Carries high and low pressure as ints, a state value, start and end times, the record's index
 * and total, and a measuring status. The full constructor fills a history record. The empty
 * constructor plus setters fills a live reading or a status, and index and total then stay 0.
 */
package com.lorretra.sdk.bean;

/**
 * A blood-pressure reading, a history record of one, or the measuring status.
 */
public class BloodPressureData {
    private String startTime;
    private String endTime;
    private int index;
    private int total;
    private int highPressure;
    private int lowPressure;
    private int state;
    private int measureStatus;

    public BloodPressureData() {
    }

    /**
     * measureStatus is not among these arguments, so a history record keeps it at 0.
     */
    public BloodPressureData(String startTime, String endTime, int index, int total, int highPressure, int lowPressure, int state) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.index = index;
        this.total = total;
        this.highPressure = highPressure;
        this.lowPressure = lowPressure;
        this.state = state;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHighPressure(int highPressure) {
        this.highPressure = highPressure;
    }

    public void setLowPressure(int lowPressure) {
        this.lowPressure = lowPressure;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setMeasureStatus(int measureStatus) {
        this.measureStatus = measureStatus;
    }
}
