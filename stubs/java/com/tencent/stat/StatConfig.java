package com.tencent.stat;

/**
 * Plain stand-in for Tencent MTA's StatConfig (com.tencent.stat): settings are accepted and
 * ignored; no crash handler is installed.
 */
public class StatConfig {

    public static void setDebugEnable(boolean enable) {
    }

    public static void setAutoExceptionCaught(boolean caught) {
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
    }

    public static void setSendPeriodMinutes(int minutes) {
    }
}
