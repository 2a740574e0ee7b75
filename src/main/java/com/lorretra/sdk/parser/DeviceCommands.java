/*
 * Declares the operations a device connection offers: reading and sending raw messages, setting
 * user, body, alarm, alert and feature settings, syncing time, finding the device, forwarding
 * phone events, controlling measurements and reading stored data. Every method returns nothing and
 * takes a ResultCallback as its last argument, so results arrive asynchronously through that
 * callback and not as return values.
 */
package com.lorretra.sdk.parser;

import com.lorretra.sdk.bean.AlarmItem;
import com.lorretra.sdk.bean.BodyData;
import com.lorretra.sdk.bean.PersonInfo;
import com.lorretra.sdk.callback.ResultCallback;
import com.lorretra.sdk.type.AlertType;
import com.lorretra.sdk.type.ClockType;
import com.lorretra.sdk.type.FindType;
import com.lorretra.sdk.type.InfoType;
import com.lorretra.sdk.type.PhoneType;

import java.util.List;

/**
 * 设备协议部分
 */
public interface DeviceCommands {


    void readData(int messageId, ResultCallback callback);

    /**
     * Takes a message id with caller-built order bytes, while readData takes only the id.
     */
    void sendData(int messageId, byte[] order, ResultCallback callback);

    void setPersonInfo(PersonInfo personInfo, ResultCallback callback);

    void setBodyInfo(BodyData bodyData, ResultCallback callback);

    void syncTime(ResultCallback callback);

    void setAlert(AlertType order, ResultCallback callback);

    /**
     * Takes a clock command type and the list of alarms to apply.
     */
    void setClocks(ClockType order, List<AlarmItem> alarmItems, ResultCallback callback);

    void findDevice(FindType order, ResultCallback callback);

    void getInfo(InfoType order, ResultCallback callback);

    void sendPhoneNotify(PhoneType order, int platform, String title, ResultCallback callback);

    void sendPhoneCall(PhoneType order, String callType, ResultCallback callback);

    void sendMessage(String message, ResultCallback callback);

    void setFeatureEnabled(boolean isEnabled, ResultCallback callback);

    void getInfoHistory(InfoType order, ResultCallback callback);

    void startMeasure(ResultCallback callback);

    /**
     * Each of the four switch setters takes a single on or off flag for one measurement feature.
     */
    void setHeartRateSwitch(boolean isEnabled, ResultCallback callback);

    void getInfoToday(InfoType order, ResultCallback callback);

    void stopMeasure(ResultCallback callback);

    void setSleepSwitch(boolean isEnabled, ResultCallback callback);

    void getInfoTotal(InfoType order, ResultCallback callback);

    void readSteps(ResultCallback callback);

    void setBloodPressureSwitch(boolean isEnabled, ResultCallback callback);

    void getInfoGoal(InfoType order, ResultCallback callback);

    void readSleep(ResultCallback callback);

    void setBloodOxygenSwitch(boolean isEnabled, ResultCallback callback);

    void readBattery(ResultCallback callback);

    void readVersion(ResultCallback callback);
}
