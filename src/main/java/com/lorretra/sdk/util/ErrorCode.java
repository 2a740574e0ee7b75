/*
 * Enumerates five failure kinds: timeout, connection, GATT, initiation and other.
 */
package com.lorretra.sdk.util;

public enum ErrorCode {
    TIMEOUT,
    CONNECT_ERR,
    GATT_ERR,
    INITIATED_ERR,
    OTHER_ERR
}
