/*
 * Implements the adapter's LE scan callback. Each result whose device has a name passing
 * nameFilter is reposted to a main-thread Handler and delivered to onDeviceScanned. Every report
 * is passed on, since nothing here removes repeats of the same device.
 */
package com.lorretra.sdk.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

/**
 * A scan that WatchScanner ends after scanMillis. Only devices whose name contains nameFilter are
 * reported, on the main thread, as the adapter sees them; onScanFinished follows at the end.
 */
public abstract class TimedScanCallback implements BluetoothAdapter.LeScanCallback {
    /**
     * Public so that WatchScanner can read it and time the scan's end.
     */
    public final int scanMillis;
    private final String nameFilter;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TimedScanCallback(int scanMillis, String nameFilter) {
        this.scanMillis = scanMillis;
        this.nameFilter = nameFilter;
    }

    public abstract void onScanFinished();

    public abstract void onDeviceScanned(BluetoothDevice device, int rssi, byte[] scanRecord);

    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        String name = device.getName();
        // Unnamed devices are always dropped, and a null nameFilter accepts every named one. The
        // match is a case-sensitive substring test, e.g. filter "W3" accepts "MyW3" but not "w3".
        if (name != null && (nameFilter == null || name.contains(nameFilter))) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onDeviceScanned(device, rssi, scanRecord);
                }
            });
        }
    }
}
