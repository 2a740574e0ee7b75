/*
 * A mutable per-watch record that BleManager edits directly through package-private fields. gatt
 * is nulled by close, writer is set during service setup, and connected gates every command send.
 */
package com.lorretra.sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * One watch as BleManager knows it: its GATT link and the characteristic commands are written to.
 * It counts as connected once notifications are on, until it disconnects.
 */
public class BleDevice {
    final BluetoothDevice device;
    BluetoothGatt gatt;
    BluetoothGattCharacteristic writer;
    boolean connected;

    BleDevice(BluetoothDevice device) {
        this.device = device;
    }

    public boolean isConnected() {
        return connected;
    }
}
