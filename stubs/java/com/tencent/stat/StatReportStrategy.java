package com.tencent.stat;

/**
 * Plain stand-in for Tencent MTA's StatReportStrategy (com.tencent.stat).
 */
public enum StatReportStrategy {
    PERIOD
}
