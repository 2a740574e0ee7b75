/*
 * Runs one Bluetooth LE scan at a time and ends it on a timer. startScan first stops any running
 * scan, stores the callback in current, and posts the finish runnable on a main-thread Handler.
 * The runnable runs after scanMillis, or at once when the adapter is missing or refuses to scan.
 * finish clears the scan through stopScan before calling onScanFinished, so the callback already
 * sees isScanning as false. stopScan with null or with the current callback also cancels the
 * pending finish.
 */
package com.lorretra.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorretra.sdk.scan.TimedScanCallback;

/**
 * Scans for watches with the adapter's LE scan, one scan at a time. A scan ends after its
 * callback's scanMillis with onScanFinished (at once when the adapter cannot scan); stopScan ends
 * it early without that call.
 */
public class WatchScanner {
    /**
     * Replaced whenever a caller's application context differs from the one held; getInstance is
     * synchronized so two threads cannot each build one.
     */
    private static WatchScanner instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimedScanCallback current;

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            // Read before stopScan clears current, otherwise the finished callback could no longer
            // be reached.
            TimedScanCallback callback = current;
            stopScan(null);
            if (callback != null) {
                callback.onScanFinished();
            }
        }
    };

    private WatchScanner(Context context) {
        this.context = context;
    }

    public static synchronized WatchScanner getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new WatchScanner(app);
        }
        return instance;
    }

    public void startScan(TimedScanCallback callback) {
        // Ends the previous scan without its onScanFinished and cancels its pending finish, so
        // that finish cannot cut the new scan short.
        stopScan(null);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Set even when the scan fails to start, so finish still delivers onScanFinished to this
        // callback.
        current = callback;
        if (adapter != null && adapter.startLeScan(callback)) {
            // With scanMillis 10000, the scan stops and onScanFinished runs 10 s later, unless
            // stopScan comes first.
            handler.postDelayed(finish, callback.scanMillis);
        } else {
            handler.post(finish);
        }
    }

    /**
     * @param callback the scan to stop; null stops the current one
     */
    public void stopScan(BluetoothAdapter.LeScanCallback callback) {
        if (callback == null) {
            callback = current;
        }
        if (callback == null) {
            return;
        }
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (adapter != null) {
            adapter.stopLeScan(callback);
        }
        // Only the current scan owns the posted finish; stopping any other callback stops it at
        // the adapter but leaves current and its timer alone.
        if (callback == current) {
            handler.removeCallbacks(finish);
            current = null;
        }
    }

    public boolean isScanning() {
        return current != null;
    }
}
