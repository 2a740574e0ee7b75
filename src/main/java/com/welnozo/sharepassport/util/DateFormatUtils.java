/*
 * Turns epoch millisecond timestamps into display strings in the default time zone. One method
 * gives the date with 24-hour time and the other gives year and month only. Both patterns begin
 * with a space, so every result does too.
 */
package com.welnozo.sharepassport.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * date format
 */
public class DateFormatUtils {
    /**
     * format date
     *
     * @param mss mss
     * @return
     */
    public static String formatDateTime(long mss) {
        String date = "";
        Date date1 = new Date(mss);
        SimpleDateFormat format = new SimpleDateFormat(" yyyy年MM月dd日 HH:mm:ss");
        date = format.format(date1);
        return date;
    }

    /**
     * format year and month as " yyyy年MM月"
     *
     * @return
     */
    public static String formatYearMonth(long mss) {
        String date = "";
        Date date1 = new Date(mss);
        SimpleDateFormat format = new SimpleDateFormat(" yyyy年MM月");
        date = format.format(date1);
        int month = date1.getMonth();
        return date;
    }
}
