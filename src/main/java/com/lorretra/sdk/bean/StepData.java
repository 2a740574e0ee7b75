/*
 * Filled only through setters, so one class serves both totals (totalNum, totalStep) and a single
 * record (step, distance, calorie, time). The time can be held both as a string and as a
 * java.util.Date. Any field left unset stays 0 or null.
 */
package com.lorretra.sdk.bean;

import java.util.Date;

/**
 * Step totals or one step-history record.
 */
public class StepData {
    private int totalNum;
    private int totalStep;
    private int step;
    private int distance;
    private int calorie;
    private String time;
    private Date date;

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
