/*
 * Formats and parses dates, times and durations with SimpleDateFormat and Calendar in the default
 * time zone and locale, and builds Chinese labels for weekdays, durations and upcoming days. Each
 * method creates its own formatter or Calendar, so calls share no state. currentDateFields reports
 * the weekday as 0 for Sunday to 6 for Saturday, the range getChineseWeekday accepts.
 */
package com.lorretra.sdk.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期时间工具类
 */
public class TimeUtils {


    /***
     * format minutes like 1h30min
     * @param minute this minute
     * @return
     */
    public static String formatMinutes(int minute){
        // For non-negative input, e.g. 90 gives "1h30min" and 45 gives "0h45min"; hours are
        // neither padded nor wrapped at 24.
        int hour = minute/60;
        minute = hour!=0?minute%60:minute;
        return hour+"h"+minute+"min";

    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * @param time this millis long
     * @return String
     */
    public static String formatTimestamp(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * current date fields
     * @return int[7]
     */
    public static int[] currentDateFields() {
        int[] result = new int[7];
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);      //获取年
        int month = calendar.get(Calendar.MONTH) + 1;   //获取月份，0表示1月份
        int day = calendar.get(Calendar.DAY_OF_MONTH);    //获取当前天数
        int hour = calendar.get(Calendar.HOUR_OF_DAY);   //获取小时
        int minute = calendar.get(Calendar.MINUTE);     //获取分钟
        int second = calendar.get(Calendar.SECOND);     //获取秒
        // DAY_OF_WEEK counts from 1 for Sunday, so subtracting 1 gives 0 for Sunday through 6 for
        // Saturday.
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        result[0] = year;
        result[1] = month;
        result[2] = day;
        result[3] = hour;
        result[4] = minute;
        result[5] = second;
        result[6] = week;
        return result;
    }



    /**
     * format duration millis to 天/小时/分/秒/毫秒
     * @param millis duration millis
     * @return String
     */
    public static String formatDuration(Long millis) {

        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;
        // Each unit is peeled off the remainder, e.g. 90061001 ms gives "1天1小时1分1秒1毫秒". Zero units
        // are omitted, so 0 or a negative value gives an empty string, and null throws on
        // unboxing.
        Long day = millis / dd;
        Long hour = (millis - day * dd) / hh;
        Long minute = (millis - day * dd - hour * hh) / mi;
        Long second = (millis - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = millis - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour > 0) {
            sb.append(hour + "小时");
        }
        if (minute > 0) {
            sb.append(minute + "分");
        }
        if (second > 0) {
            sb.append(second + "秒");
        }
        if (milliSecond > 0) {
            sb.append(milliSecond + "毫秒");
        }
        return sb.toString();
    }

    public static String padTwoDigits(int num) {
        // Only values below 10 gain a 0, e.g. 7 gives "07" and 12 gives "12".
        return (num < 10) ? ("0" + num) : ("" + num);
    }

    /**
     * format current date time
     * @return String
     */
    @SuppressLint("SimpleDateFormat")
    public static String currentDateTimeString() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date());
    }


    /**
     * format date by min
     * @param minute
     * @return String
     */
    public static String formatHourMinute(int minute){
        // E.g. 90 gives "01:30" and 1500 gives "25:00", since hours do not wrap.
        int hour = minute/60;
        minute = hour!=0?minute%60:minute;
        return padTwoDigits(hour)+":"+padTwoDigits(minute);
    }

    /**
     * 日期是否是未来
     * @param day
     * @return
     */
    public static boolean isFuture(Date day) {
        long toDate = day.getTime();
        Date date = Calendar.getInstance().getTime();
        // Strictly later than now; a time equal to the current millisecond returns false.
        return toDate > date.getTime();
    }

    public static int[] parseDate(String date){
        int[] datas = new int[3];
        String[] temp = date.split("-");
        datas[0] = Integer.parseInt(temp[0]);
        // Expects "yyyy-MM-dd" and makes the month zero-based for Calendar, e.g. "03" becomes 2.
        // Fewer than three parts throws ArrayIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException.
        datas[1] = Integer.parseInt(temp[1])-1;
        datas[2] = Integer.parseInt(temp[2]);
        return datas;
    }

    public static int[] parseDateTime(String dateTime){
        int[] datas = new int[3];
        // Only the text before the first space is used, so any time part is ignored and the result
        // matches parseDate.
        String[] temp = dateTime.split(" ");
        temp = temp[0].split("-");
        datas[0] = Integer.parseInt(temp[0]);
        datas[1] = Integer.parseInt(temp[1])-1;
        datas[2] = Integer.parseInt(temp[2]);
        return datas;
    }

    /**
     * 日期是否是一周内
     * @param day
     * @return
     */
    public static boolean isWithinLastWeek(Date day) {
        Calendar date = Calendar.getInstance();
        // Only the lower bound is checked, so any time from exactly seven days ago onward, future
        // times included, returns true.
        date.add(Calendar.DATE, -7);
        Date weekAgoDay = date.getTime();
        long toDate = day.getTime();
        return toDate >= weekAgoDay.getTime();
    }

    public static String getChineseWeekday(int weekday) {
        String w = "";
        switch (weekday) {
            case 0:
                w = "日";
                break;
            case 1:
                w = "一";
                break;
            case 2:
                w = "二";
                break;
            case 3:
                w = "三";
                break;
            case 4:
                w = "四";
                break;
            case 5:
                w = "五";
                break;
            case 6:
                w = "六";
                break;
        }
        // Any number outside 0 to 6 leaves w empty and returns null.
        return w.isEmpty() ? null : "星期" + w;
    }



    /**
     * format like 11/24
     * @param date date
     * @return string
     */
    public static String formatMonthDay(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd");
        return simpleDateFormat.format(date);
    }


    @SuppressLint("SimpleDateFormat")
    public static String currentShortDateTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date());
    }

    @SuppressLint("SimpleDateFormat")
    public static String currentDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(new Date());
    }

    public static List<String> nextSevenDayLabels(Calendar calendar) {
        List<String> dates = new ArrayList<String>();
        Calendar currentDate = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd");
        for (int i = 1; i < 8; i++) {
            // The caller's calendar moves forward i days and back again each pass, so the labels
            // cover one to seven days after it and it ends on its starting date.
            calendar.add(Calendar.DATE, i);
            // Only month and day are compared, so a day matching today's MM/dd in any year is
            // labelled 今天.
            if (simpleDateFormat.format(calendar.getTime()).equals(simpleDateFormat.format(currentDate.getTime()))) {
                dates.add("今天");
            } else {
                dates.add(simpleDateFormat.format(calendar.getTime()));
            }
            calendar.add(Calendar.DATE, -i);
        }
        return dates;
    }


}
