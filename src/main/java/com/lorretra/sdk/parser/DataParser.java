/*
 * Decodes notification frames from a wearable device into JSON or plain strings. parse stores the
 * raw frame and an optional result callback, then dispatch reads the header byte for a success
 * flag and a data type and copies frame bytes 1 to 18 into payload. It then routes to a per-type
 * parse method that reads fixed payload offsets into a bean and serializes it with Gson. All
 * working fields live on one shared instance and are overwritten on each call, so parse and
 * dispatch are synchronized. When no result callback is pending, live step, sleep, heart-rate,
 * blood-pressure and blood-oxygen frames also go to the matching registered listener.
 */
package com.lorretra.sdk.parser;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.lorretra.sdk.bean.AlarmItem;
import com.lorretra.sdk.bean.BloodOxygenData;
import com.lorretra.sdk.bean.BloodPressureData;
import com.lorretra.sdk.bean.BodyData;
import com.lorretra.sdk.bean.GpsData;
import com.lorretra.sdk.bean.HeartRateData;
import com.lorretra.sdk.bean.SleepData;
import com.lorretra.sdk.bean.StepData;
import com.lorretra.sdk.callback.DataCallback;
import com.lorretra.sdk.callback.ResultCallback;
import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.util.ByteConverter;
import com.lorretra.sdk.util.DebugLog;
import com.lorretra.sdk.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知处理类
 */
public class DataParser {

    private final String tag = DataParser.class.getSimpleName();
    private static DataParser instance;
    /**
     * The whole frame of the current parse call; it must hold at least 19 bytes, because dispatch
     * copies 18 bytes starting at index 1.
     */
    private byte[] data; //源数据
    /**
     * A one-shot callback for the current request; dispatch clears it after a success, and the
     * parse methods treat a null value as the sign of an unsolicited push.
     */
    ResultCallback callback;    //结果回调
    private DataCallback stepCallback;   //实时计步数据回调
    private DataCallback sleepCallback;   //实时睡眠数据回调
    private DataCallback heartRateCallback;   //心率数据回调
    private DataCallback bloodPressureCallback;   //血压数据回调
    private DataCallback bloodOxygenCallback;   //血氧数据回调

    /**
     * Filled by isSuccess from data[0] on each call.
     */
    private byte header;    //校验和响应标志包头
    private byte checksum;  //校验和
    /**
     * Derived from the whole header byte by isSuccess; it is only valid after isSuccess has run
     * for the current frame.
     */
    private int dataType;   //数据类型
    /**
     * A fixed 18-byte buffer that is reused for every frame; each parse method finishes
     * serializing before it returns, so the next call can overwrite it.
     */
    private byte[] payload;  //有效负载

    //数据类型
    private final byte TYPE_TIME = (byte) 0x00;
    /**
     * The switch in dispatch compares these byte constants against the int dataType; byte values
     * promote to int, so they match directly.
     */
    private final byte TYPE_CLOCK = (byte) 0x01;
    private final byte TYPE_REMIND = (byte) 0x02;
    private final byte TYPE_STEPS = (byte) 0x03;
    private final byte TYPE_SWITCH = (byte) 0x04;
    private final byte TYPE_GPS = (byte) 0x05;
    private final byte TYPE_BODY = (byte) 0x06;
    private final byte TYPE_TARGET = (byte) 0x07;
    private final byte TYPE_HEART_RATE_SWITCH = (byte) 0x08;
    private final byte TYPE_MEASURE = (byte) 0x09;
    private final byte TYPE_HEART_RATE = (byte) 0x0a;
    /**
     * Both TYPE_SLEEP and TYPE_SLEEP_STATE go to parseSleep.
     */
    private final byte TYPE_SLEEP = (byte) 0x0c;
    private final byte TYPE_SLEEP_STATE = (byte) 0x0d;
    private final byte TYPE_FIRMWARE = (byte) 0x0f;
    private final byte TYPE_FIND = (byte) 0x10;
    private final byte TYPE_PHONE = (byte) 0x11;
    private final byte TYPE_BLOOD_PRESSURE = (byte) 0x12;
    private final byte TYPE_BLOOD_OXYGEN = (byte) 0x13;
    private final byte TYPE_REALTIME = (byte) 0x14;
    private final byte TYPE_HISTORY = (byte) 0x15;
    private final byte TYPE_STATUS = (byte) 0x16;


    /**
     * The payload size and the single Gson instance are set once here and shared by every parse
     * call.
     */
    private DataParser() {
        payload = new byte[18];
        gson = new Gson();
    }

    /**
     * Lazy singleton; synchronized so that concurrent first calls still create only one parser.
     */
    public static synchronized DataParser getInstance() {
        if (instance == null) {
            instance = new DataParser();
        }
        return instance;
    }

    /**
     * 校验数据
     *
     * @return true or false
     */
    private boolean isChecksumValid() {
        this.checksum = data[data.length - 1];
        return this.checksum == 0;
    }

    /**
     * 判断响应标志
     *
     * @return true or false
     */
    private boolean isSuccess() {
        // Stores the header as a side effect, so it must run before the switch in dispatch, which
        // relies on header and dataType.
        this.header = data[0];
        byte[] headerArray = ByteConverter.byteToBits(this.header);
        boolean isSuccess = true;
        // The frame counts as failed when the first element of the bit array from ByteConverter is
        // non-zero.
        if (headerArray[0] != 0) {
            isSuccess = false;
        }
        // The type is taken from the same bit array, so the flag element is also passed to
        // bitsToInt.
        this.dataType = ByteConverter.bitsToInt(headerArray);
        return isSuccess;
    }

    /**
     * 分发处理
     */
    private synchronized void dispatch() {
        // The copy runs before validation, so a frame shorter than 19 bytes throws here before any
        // callback is reached.
        System.arraycopy(data, 1, payload, 0, payload.length);
        String result = "";
        if (isSuccess()) {
            // Types with no case here, such as 0x11, 0x14 and 0x15, leave result as the empty
            // string, and that empty string is still passed to onSuccess.
            switch (dataType) {
                case TYPE_TIME:
                    result = parseTime();
                    break;
                case TYPE_CLOCK:
                    result = parseAlarms();
                    break;
                case TYPE_REMIND:
                    // Reports only whether the first payload byte is non-zero, for example 1
                    // becomes "true" and 0 becomes "false".
                    result = String.valueOf(payload[0] != 0);
                    break;
                case TYPE_STEPS:
                    result = parseSteps();
                    break;
                case TYPE_SWITCH:
                    result = String.valueOf(true);
                    break;
                case TYPE_FIND:
                    result = String.valueOf(true);
                    break;
                case TYPE_GPS:
                    result = parseGps();
                    break;
                case TYPE_BODY:
                    result = parseBody();
                    break;
                case TYPE_TARGET:
                    result = parseStepTarget();
                    break;
                case TYPE_HEART_RATE:
                    result = parseHeartRate();
                    break;
                case TYPE_HEART_RATE_SWITCH:
                    result = String.valueOf(true);
                    break;
                case TYPE_MEASURE:
                    result = String.valueOf(true);
                    break;
                case TYPE_SLEEP:
                    result = parseSleep();
                    break;
                case TYPE_SLEEP_STATE:
                    result = parseSleep();
                    break;
                case TYPE_FIRMWARE:
                    result = parseFirmware();
                    break;
                case TYPE_BLOOD_PRESSURE:
                    result = parseBloodPressure();
                    break;
                case TYPE_BLOOD_OXYGEN:
                    result = parseBloodOxygen();
                    break;
                case TYPE_STATUS:
                    result = String.valueOf(true);
                    break;


            }
            if (callback != null) {
                callback.onSuccess(result);
                // Clearing the callback makes later unsolicited frames of the same type reach the
                // streaming listeners, because those listeners fire only when callback is null.
                callback = null;
            }
        } else {
            // Unlike the success path, a failure leaves the callback set, so the next frame can
            // still complete it.
            if (callback != null) {
                callback.onFailure(new BleException(0, "执行失败"));
            }
        }
    }

    /**
     * 设置时间数据处理
     */
    @NonNull
    private String parseTime() {
        // Six date bytes are read from payload[0..5]; payload[6] supplies the weekday that is
        // appended to the text.
        byte[] timeArray = new byte[6];
        System.arraycopy(payload, 0, timeArray, 0, timeArray.length);
        String time = ByteConverter.bytesToDateString(timeArray, 0) + TimeUtils.getChineseWeekday(payload[6]);
        DebugLog.logInfo(tag, "设置时间：" + time);
        return time;
    }

    /**
     * 设置闹钟数据处理
     */
    private String parseAlarms() {
        byte clockType = payload[0];
        int[] clockFlag = new int[5]; //闹钟开关标志
        // Payload[1..5] hold one status byte for each of five alarms; payload[0] is read but is
        // not used.
        for (int i = 0; i < clockFlag.length; i++) {
            clockFlag[i] = this.payload[i + 1];
        }
        String[] clockTime = new String[5];   //闹钟时间
        for (int i = 0; i < clockTime.length; i++) {
            // Alarm i takes its two bytes at payload[6+2i] and payload[7+2i], each shown through
            // byteToHexString and joined with a colon; for example, alarm 2 reads payload[10] and
            // payload[11].
            clockTime[i] = ByteConverter.byteToHexString(payload[(i * 2) + 6]) + ":" + ByteConverter.byteToHexString(payload[(i * 2) + 7]);
        }
        List<AlarmItem> alarmItemList = new ArrayList<AlarmItem>();
        for (int i = 0; i < 5; i++) {
            // Status 1 adds an enabled alarm and status 2 a disabled one; any other value is
            // skipped. For example, statuses {1,0,2,0,0} yield a list of two items.
            if (clockFlag[i] == 1) {
                AlarmItem clockItem = new AlarmItem(clockTime[i], true);
                alarmItemList.add(clockItem);
            } else if (clockFlag[i] == 2) {
                AlarmItem clockItem = new AlarmItem(clockTime[i], false);
                alarmItemList.add(clockItem);
            }
        }
        String result = gson.toJson(alarmItemList);
        DebugLog.logInfo(tag, "闹钟数据：" + result);
        return result;
    }

    /**
     * 运动数据处理
     */
    private String parseSteps() {
        byte dataType = payload[0];
        StepData stepData = new StepData();
        // The subtype byte is signed, so -128 is 0x80 and -64 is 0xC0; every other value is
        // treated as a live total.
        if (dataType == -128) {    //计步历史条数
            // Masked so that counts above 127 stay positive; for example, byte 0xC8 gives 200.
            int deviceTotalStepNum = payload[1] & 0xff;
            stepData.setTotalNum(deviceTotalStepNum);
            DebugLog.logError(tag, "计步历史条数：" + stepData.toString());
        } else if (dataType == -64) {   //计步历史详细数据
            byte[] timeArray = new byte[3];
            byte[] stepArray = new byte[3];
            byte packetSequence = payload[1];
            byte totalDiffNum = payload[2];
            System.arraycopy(payload, 3, timeArray, 0, timeArray.length);
            // In a history record, the time sits at payload[3..5] and the step count at
            // payload[8..10]; bytes 6 and 7 are skipped.
            System.arraycopy(payload, 8, stepArray, 0, stepArray.length);
            String time = ByteConverter.bytesToDateString(timeArray, 4);
            int step = ByteConverter.bytesBitsToInt(stepArray);
            // The packet sequence is stored in the total-number field and the count from
            // payload[2] in the total-step field.
            stepData.setTotalNum(packetSequence);
            stepData.setTotalStep(totalDiffNum);
            stepData.setStep(step);
            stepData.setTime(time);
            DebugLog.logError(tag, "计步历史数据：" + stepData.toString());
        } else {
            //计步数据
            int stepSum[] = new int[3];
            for (int i = 1; i < 4; i++) {
                byte[] stepArray = new byte[3];
                // Offset (i*3)-2 gives 1, 4 and 7, so step, distance and calorie each come from a
                // 3-byte field at payload[1..3], [4..6] and [7..9].
                System.arraycopy(payload, (i * 3) - 2, stepArray, 0, stepArray.length);
                stepSum[i - 1] = ByteConverter.bytesBitsToInt(stepArray);
            }
            // Live totals carry no device timestamp, so the phone's current time is used.
            stepData.setDate(new Date());
            stepData.setTime(TimeUtils.formatDate(new Date()));
            stepData.setStep(stepSum[0]);
            stepData.setDistance(stepSum[1]);
            stepData.setCalorie(stepSum[2]);
            DebugLog.logError(tag, "计步数据：" + stepData.toString());
        }


        String result = gson.toJson(stepData);
        //计步设备步数数据回调
        if (dataType == 7 && callback == null && stepCallback != null) {
            stepCallback.onDataReceived(result);
        }

        DebugLog.logInfo(tag, "运动数据：" + result);
        return result;
    }

    /**
     * GPS运动数据
     */
    private String parseGps() {
        GpsData gpsData = new GpsData();
        byte[] startTime = new byte[2];
        byte[] endTime = new byte[2];
        byte[] lngLatTime = new byte[6];
        byte[] date = new byte[5];
        byte[] long_float = new byte[4];
        byte[] lat_float = new byte[4];
        // The bits of payload[4] carry the type in element 0 and a six-element value in elements 2
        // to 7, which is decoded into the step field.
        byte[] flagList = ByteConverter.byteToBits(this.payload[4]);
        byte[] lngLat_time = new byte[2];

        //数据转换
        System.arraycopy(payload, 0, startTime, 0, startTime.length);
        System.arraycopy(payload, 2, endTime, 0, endTime.length);
        // Payload[5..9] are read twice, in format 2 for the date and format 3 for the time.
        System.arraycopy(payload, 5, date, 0, date.length);
        // Latitude comes from payload[10..13] and longitude from payload[14..17], which ends at
        // the last payload byte.
        System.arraycopy(payload, 10, lat_float, 0, lat_float.length);
        System.arraycopy(payload, 14, long_float, 0, long_float.length);
        System.arraycopy(flagList, 2, lngLatTime, 0, lngLatTime.length);
        System.arraycopy(payload, 5, lngLat_time, 0, lngLat_time.length);

        int step = ByteConverter.bytesToBinaryInt(lngLatTime);
        byte type = flagList[0];
        byte strengthMax = flagList[1];
        int startTimeInt = ByteConverter.bytesBitsToInt(startTime);
        int endTimeInt = ByteConverter.bytesBitsToInt(endTime);
        String dateStr = ByteConverter.bytesToDateString(date, 2);
        String timeStr = ByteConverter.bytesToDateString(date, 3);
        float lat = ByteConverter.bytesToFloat(lat_float, 0);
        float lng = ByteConverter.bytesToFloat(long_float, 0);

        gpsData.setDate(dateStr);
        gpsData.setTime(timeStr);
        gpsData.setLatitude(lat);
        gpsData.setLongitude(lng);
        gpsData.setStep(step);
        gpsData.setType(type);
        gpsData.setStartTime(startTimeInt);
        gpsData.setEndTime(endTimeInt);
        String result = gson.toJson(gpsData, GpsData.class);

        DebugLog.logInfo(tag, "Gps数据：" + result.toString());
        return result;
    }

    /**
     * 身体数据
     */
    private String parseBody() {
        // Weight is read from payload[0] and height from payload[1], each by parsing its
        // binary-string form in radix 2.
        int weight = Integer.valueOf(ByteConverter.byteToBinaryString(payload[0]), 2);
        int height = Integer.valueOf(ByteConverter.byteToBinaryString(payload[1]), 2);
        BodyData bodyData = new BodyData(height, weight);
        String result = gson.toJson(bodyData, BodyData.class);
        DebugLog.logInfo(tag, "身体数据：" + result.toString());
        return result;
    }

    /**
     * 步数目标设置结果
     */
    private String parseStepTarget() {
        byte[] targetArray = new byte[3];
        // The target is a 3-byte value at payload[0..2].
        System.arraycopy(payload, 0, targetArray, 0, targetArray.length);
        int target = ByteConverter.bytesBitsToInt(targetArray);
        JSONObject object = new JSONObject();
        String result = null;
        try {
            object.put("target", target);
            // The method returns the string "true" rather than the target; it returns null only
            // when the JSON put throws.
            result = String.valueOf(true);
            DebugLog.logInfo(tag, "步数目标：" + result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 心率数据处理
     *
     * @return 数据json
     */
    private String parseHeartRate() {
        byte dataType = payload[0];
        // Layout: payload[0] is the subtype, [1..2] the total, [3..4] the heart rate, [5..10] the
        // date, and [11] the state.
        byte state = payload[11];
        byte[] totalArray = new byte[2];
        byte[] timeArray = new byte[2];
        byte[] dateArray = new byte[6];
        System.arraycopy(payload, 1, totalArray, 0, totalArray.length);
        System.arraycopy(payload, 3, timeArray, 0, timeArray.length);
        System.arraycopy(payload, 5, dateArray, 0, dateArray.length);
        String time = ByteConverter.bytesToDateString(dateArray, 0);

        int total = ByteConverter.bytesBitsToInt(totalArray); //总计
        int heartRate = ByteConverter.bytesBitsToInt(timeArray);    //心率值;
        HeartRateData heartRateData = new HeartRateData(total, heartRate, time, dataType, state);
        String result = gson.toJson(heartRateData);
        // Subtype 0 frames go to the heart-rate listener only when no request callback is pending.
        if (dataType == 0 && callback == null && heartRateCallback != null) {
            heartRateCallback.onDataReceived(result);
        }
        DebugLog.logInfo(tag, "心率数据：" + result);
        return result;
    }

    /**
     * 睡眠数据
     */
    private String parseSleep() {
        byte dataType = payload[0];
        // Layout: [0] is the subtype, [1] the record count, [2] the record index, [3..7] and
        // [8..12] two dates, [13..14] light-sleep time, and [15..16] deep-sleep time.
        byte highTotal = payload[1];    //总共多少数据
        byte nTotal = payload[2];   //第几条数据
        byte[] dataArray = new byte[5];
        byte[] sleepDataArray = new byte[5];
        byte[] lightTimeArray = new byte[2];
        byte[] deepTimeArray = new byte[2];

        //数据转换
        System.arraycopy(payload, 3, dataArray, 0, dataArray.length);
        System.arraycopy(payload, 8, sleepDataArray, 0, sleepDataArray.length);
        System.arraycopy(payload, 13, lightTimeArray, 0, lightTimeArray.length);
        System.arraycopy(payload, 15, deepTimeArray, 0, deepTimeArray.length);
        String dateStr = ByteConverter.bytesToDateString(dataArray, 1);
        String sleepDateStr = ByteConverter.bytesToDateString(sleepDataArray, 1);

        int lightTime = ByteConverter.bytesBitsToInt(lightTimeArray);
        int deepTime = ByteConverter.bytesBitsToInt(deepTimeArray);

        SleepData sleepData = new SleepData(highTotal, nTotal, dateStr, sleepDateStr, dataType, lightTime, deepTime);
        String result = gson.toJson(sleepData);
        // Subtype 0 frames reach the sleep listener only when callback is null.
        if (dataType == 0 && callback == null && sleepCallback != null) {
            sleepCallback.onDataReceived(result);
        }
        DebugLog.logInfo(tag, "睡眠数据：" + result);
        return result;
    }

    /**
     * 固件信息处理
     */
    private String parseFirmware() {
        JSONObject object = new JSONObject();
        // Any subtype other than 5 or 6 leaves the object empty, so the result is "{}".
        if (payload[0] == 5) {
            //固件版本
            byte[] time = new byte[3];
            System.arraycopy(payload, 1, time, 0, time.length);
            ByteConverter.bytesToDateString(time, 4);
            // The version is read from data[7..9], which are payload[6..8], and each signed byte
            // is printed in decimal; for example, bytes 1, 4 and 2 give "1.4.2".
            String firmwareVersion = data[7] + "." + data[8] + "." + data[9];
            try {
                object.put("firmwareVersion", firmwareVersion);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (payload[0] == 6) {
            //电数数据
            byte[] battery = new byte[6];
            System.arraycopy(payload, 1, battery, 0, battery.length);
            // The battery level is masked to 0..255 from payload[7]; payload[8] holds the charging
            // state and is stored as a signed byte.
            int quantity = (payload[7] & 0xff);
            byte charging = payload[8];
            try {
                object.put("battery", quantity);
                object.put("batteryState", charging);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String result = object.toString();
        DebugLog.logInfo(tag, "固件信息：" + result);
        return result;
    }

    /**
     * 血压数据
     */
    private String parseBloodPressure() {
        byte type = payload[0];
        BloodPressureData bloodPressureData = new BloodPressureData();
        switch (type) {
            case 0:
                // In a current reading, high pressure is at payload[11], low at [12] and state at
                // [13], and the six bytes at [5..10] are decoded twice, as start time in format 0
                // and end time in format 4.
                int high = ByteConverter.binaryByteToInt(payload[11]);
                int low = ByteConverter.binaryByteToInt(payload[12]);
                int state = payload[13] & 0xff;
                //数据转换
                byte[] dateArray = new byte[6];
                System.arraycopy(payload, 5, dateArray, 0, dateArray.length);
                String startTime = ByteConverter.bytesToDateString(dateArray, 0);
                String endTime = ByteConverter.bytesToDateString(dateArray, 4);
                bloodPressureData.setStartTime(startTime);
                bloodPressureData.setEndTime(endTime);
                bloodPressureData.setHighPressure(high);
                bloodPressureData.setLowPressure(low);
                bloodPressureData.setState(state);
                DebugLog.logError(tag, "血压当前" + bloodPressureData.toString());
                break;
            case 1:
                int hightHistory = ByteConverter.binaryByteToInt(payload[11]);
                int lowHistory = ByteConverter.binaryByteToInt(payload[12]);
                int stateHistory = payload[13] & 0xff;
                byte[] historyState = new byte[2];
                byte[] nTotalHistory = new byte[2];
                byte[] startEndTime = new byte[6];
                //数据转换
                System.arraycopy(payload, 1, historyState, 0, historyState.length);
                System.arraycopy(payload, 3, nTotalHistory, 0, nTotalHistory.length);
                System.arraycopy(payload, 5, startEndTime, 0, startEndTime.length);
                String startTimeHistory = ByteConverter.bytesToDateString(startEndTime, 0);    //开始测试时间;
                String endTimeHistory = ByteConverter.bytesToDateString(startEndTime, 4);
                int packetSequenceHistory = ByteConverter.bytesBitsToInt(historyState);   //当前包序
                int totalHistory = ByteConverter.bytesBitsToInt(nTotalHistory);
                // A zero sequence number keeps the empty bean, so a history frame with sequence 0
                // serializes with no reading.
                if (packetSequenceHistory != 0) {
                    bloodPressureData = new BloodPressureData(startTimeHistory, endTimeHistory, packetSequenceHistory, totalHistory, hightHistory, lowHistory, stateHistory);
                }
                DebugLog.logError(tag, "血压历史" + bloodPressureData.toString());
                break;
            case 2:
                byte[] statusArray = new byte[2];
                System.arraycopy(payload, 1, statusArray, 0, statusArray.length);
                // Subtype 2 carries only a two-byte measurement status at payload[1..2].
                int status = ByteConverter.bytesBitsToInt(statusArray);   //状态
                bloodPressureData.setMeasureStatus(status);   //状态
                break;
        }
        String result = gson.toJson(bloodPressureData, BloodPressureData.class);
        //当前血压数据回调
        if (type == 0 && callback == null && bloodPressureCallback != null) {
            bloodPressureCallback.onDataReceived(result);
        }
        DebugLog.logInfo(tag, "血压数据" + result);
        return result;
    }

    /**
     * 血氧数据
     */
    private String parseBloodOxygen() {
        byte type = payload[0];
        BloodOxygenData bloodOxygenData = new BloodOxygenData();
        switch (type) {
            case 0:
                // Uses the same layout as blood pressure, with the single oxygen value in
                // payload[11] read as unsigned.
                int bloodOxygen = (payload[11] & 0xff);
                //数据转换
                byte[] dateArray = new byte[6];
                System.arraycopy(payload, 5, dateArray, 0, dateArray.length);
                String startTime = ByteConverter.bytesToDateString(dateArray, 0);
                String endTime = ByteConverter.bytesToDateString(dateArray, 4);
                bloodOxygenData.setEndTime(endTime);
                bloodOxygenData.setStartTime(startTime);
                bloodOxygenData.setBloodOxygen(String.valueOf(bloodOxygen));
                DebugLog.logError(tag, "血氧当前" + bloodOxygenData.toString());
                break;
            case 1:
                int bloodOxygenHistory = payload[11] & 0xff;
                byte[] historyState = new byte[2];
                byte[] nTotalHistory = new byte[2];
                byte[] startEndTime = new byte[6];
                //数据转换
                System.arraycopy(payload, 1, historyState, 0, historyState.length);
                System.arraycopy(payload, 3, nTotalHistory, 0, nTotalHistory.length);
                System.arraycopy(payload, 5, startEndTime, 0, startEndTime.length);
                String startTimeHistory = ByteConverter.bytesToDateString(startEndTime, 0);    //开始测试时间;
                String endTimeHistory = ByteConverter.bytesToDateString(startEndTime, 4);
                int packetSequenceHistory = ByteConverter.bytesBitsToInt(historyState);   //当前包序
                int totalHistory = ByteConverter.bytesBitsToInt(nTotalHistory);

                // Sequence 0 again leaves the bean empty.
                if (packetSequenceHistory != 0) {
                    bloodOxygenData = new BloodOxygenData(startTimeHistory, endTimeHistory, packetSequenceHistory, totalHistory, "" + bloodOxygenHistory);
                }
                DebugLog.logError(tag, "血氧历史" + bloodOxygenData.toString());
                break;
            case 2:
                byte[] statusArray = new byte[2];
                System.arraycopy(payload, 1, statusArray, 0, statusArray.length);
                int status = ByteConverter.bytesBitsToInt(statusArray);   //状态
                bloodOxygenData.setMeasureStatus(status);   //状态
                break;
        }

        String result = gson.toJson(bloodOxygenData, BloodOxygenData.class);
        //当前血氧数据回调
        if (type == 0 && callback == null && bloodOxygenCallback != null) {
            bloodOxygenCallback.onDataReceived(result);
        }
        DebugLog.logInfo(tag, "血氧数据" + result);
        return result;
    }


    /**
     * Created in the constructor and reused by every parse method.
     */
    private Gson gson;

    /**
     * Replacing the listener drops the previous one; passing null turns off live step pushes.
     */
    public void setStepCallback(DataCallback stepCallback) {
        this.stepCallback = stepCallback;
    }

    public void setSleepCallback(DataCallback sleepCallback) {
        this.sleepCallback = sleepCallback;
    }

    public void setHeartRateCallback(DataCallback heartRateCallback) {
        this.heartRateCallback = heartRateCallback;
    }

    public void setBloodPressureCallback(DataCallback bloodPressureCallback) {
        this.bloodPressureCallback = bloodPressureCallback;
    }

    public void setBloodOxygenCallback(DataCallback bloodOxygenCallback) {
        this.bloodOxygenCallback = bloodOxygenCallback;
    }

    /**
     * 进入解析
     */
    public synchronized void parse(byte[] data, ResultCallback callback) {
        // Both fields are replaced before dispatch reads them; since this method and dispatch lock
        // the same instance, one frame is fully handled before the next overwrites the shared
        // state.
        this.data = data;
        this.callback = callback;
        dispatch();
    }

}
