/*
 * Names two clock operations as constants: set clock and get clock.
 */
package com.lorretra.sdk.type;

public enum ClockType {
    SET_CLOCK, GET_CLOCK
}
