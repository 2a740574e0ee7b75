/*
 * Enumerates scan and connection stages, each carrying a fixed integer from 1 to 8 in declaration
 * order, read through getValue.
 */
package com.lorretra.sdk.util;

public enum ScanConnectState {
    SCAN_PROCESS(1),
    SCAN_SUCCESS(2),
    SCAN_TIMEOUT(3),
    CONNECT_PROCESS(4),
    CONNECT_SUCCESS(5),
    CONNECT_FAILURE(6),
    CONNECT_TIMEOUT(7),
    DISCONNECT(8);



    private int value = 0;

    ScanConnectState(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }

}
