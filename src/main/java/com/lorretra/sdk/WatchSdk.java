/*
 * Forwards every call unchanged. Scanning goes to the WatchScanner, and connecting, time sync,
 * device lookup and disconnect go to the BleManager; each is looked up through its own getInstance
 * with the caller's context. Only the types differ: startScan takes a DeviceScanCallback, while
 * stopScan takes any LeScanCallback.
 */
package com.lorretra.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lorretra.sdk.callback.ConnectCallback;
import com.lorretra.sdk.callback.ResultCallback;
import com.lorretra.sdk.scan.DeviceScanCallback;

/**
 * One entry point for scanning and the watch link, under the names of the single-screen bracelet
 * tool; the work is WatchScanner's and BleManager's.
 */
public class WatchSdk {
    private final WatchScanner scanner;
    private final BleManager manager;

    private WatchSdk(Context context) {
        scanner = WatchScanner.getInstance(context);
        manager = BleManager.getInstance(context);
    }

    /**
     * Builds a new wrapper on each call, but scan state lives in the WatchScanner instance, so a
     * scan started through one wrapper can be stopped through another.
     */
    public static WatchSdk getInstance(Context context) {
        return new WatchSdk(context);
    }

    public void startScan(DeviceScanCallback callback) {
        scanner.startScan(callback);
    }

    public void stopScan(BluetoothAdapter.LeScanCallback callback) {
        scanner.stopScan(callback);
    }

    public void connect(BluetoothDevice device, boolean autoConnect, ConnectCallback callback) {
        manager.connect(device, autoConnect, callback);
    }

    public void syncTime(ResultCallback callback) {
        manager.syncTime(callback);
    }

    public BleDevice getDevice(String address) {
        return manager.getBleDevice(address);
    }

    public void disconnect(String address, ResultCallback callback) {
        manager.disconnect(address, callback);
    }
}
