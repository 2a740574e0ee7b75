/*
 * Formats timestamps for chat lists in the default locale and time zone.
 */
package org.renlerix.doraemon;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

    /**
     * Builds a new SimpleDateFormat on each call, so it can be called from several threads at the
     * cost of an allocation.
     */
    public static String date2str(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 聊天时间：今天 "HH:mm"，昨天 "昨天"，今年 "M月d日"，更早 "yyyy年M月d日"；
     * showTime 为 true 时非今天的日期后也带 " HH:mm"
     */
    public static String getNewChatTime(long timeMillis, boolean showTime) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        Date date = then.getTime();
        String time = date2str(date, "HH:mm");

        String day;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            day = date2str(date, "yyyy年M月d日");
        } else {
            // The day-of-year difference within the current year. For a message at 23:50 yesterday
            // seen at 00:10 today, days is 1 although only 20 minutes passed. A future time gives
            // a negative value and falls to the month-day form.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                // For today, only the time is returned, whatever showTime says.
                return time;
            }
            day = days == 1 ? "昨天" : date2str(date, "M月d日");
        }
        return showTime ? day + " " + time : day;
    }
}
