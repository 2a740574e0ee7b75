/*
 * Holds the fixed UUIDs of one BLE GATT service and of its write and notify characteristics, as
 * public constants.
 */
package com.lorretra.sdk.util;

import java.util.UUID;

/**
 * ble uuid mapping
 */
public class BleUuids {
    final static public UUID serviceUuid = UUID.fromString("f000efe0-0451-4000-0000-00000000b000");
    final static public UUID writeUuid = UUID.fromString("f000efe3-0451-4000-0000-00000000b000");
    final static public UUID notifyUuid = UUID.fromString("f000efe1-0451-4000-0000-00000000b000");
}
