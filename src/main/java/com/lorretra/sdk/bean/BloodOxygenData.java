/*
 * Carries a blood-oxygen value as a string, its start and end times, the record's index and total,
 * and a measuring status. The full constructor fills a history record and leaves measureStatus at
 * 0. The empty constructor plus setters fills a live reading or a status, leaving index and total
 * at 0.
 */
package com.lorretra.sdk.bean;

/**
 * A blood-oxygen reading, a history record of one, or the measuring status.
 */
public class BloodOxygenData {
    private String startTime;
    private String endTime;
    private int index;
    private int total;
    private String bloodOxygen;
    private int measureStatus;

    public BloodOxygenData() {
    }

    public BloodOxygenData(String startTime, String endTime, int index, int total, String bloodOxygen) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.index = index;
        this.total = total;
        this.bloodOxygen = bloodOxygen;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setBloodOxygen(String bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public void setMeasureStatus(int measureStatus) {
        this.measureStatus = measureStatus;
    }
}
