/*
 * A GPS exercise record filled field by field through setters. It holds date and time strings,
 * latitude and longitude as floats, a step count and a type. Unlike the other records, its start
 * and end times are ints rather than strings. No getter reads the values back.
 */
package com.lorretra.sdk.bean;

/**
 * One GPS exercise record.
 */
public class GpsData {
    private String date;
    private String time;
    private float latitude;
    private float longitude;
    private int step;
    private int type;
    private int startTime;
    private int endTime;

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
