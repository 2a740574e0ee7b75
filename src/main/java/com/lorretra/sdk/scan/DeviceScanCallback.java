/*
 * Adapts TimedScanCallback for WatchSdk's callers. Each device that passes the name filter arrives
 * at onDeviceScanned already on the main thread and goes straight to onDeviceFound. onScanFinished
 * is still left for the subclass to implement.
 */
package com.lorretra.sdk.scan;

import android.bluetooth.BluetoothDevice;

/**
 * The same timed scan under the names WatchSdk's callers use: a device is reported to
 * onDeviceFound.
 */
public abstract class DeviceScanCallback extends TimedScanCallback {
    public DeviceScanCallback(int scanMillis, String nameFilter) {
        super(scanMillis, nameFilter);
    }

    public abstract void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);

    @Override
    public void onDeviceScanned(BluetoothDevice device, int rssi, byte[] scanRecord) {
        onDeviceFound(device, rssi, scanRecord);
    }
}
