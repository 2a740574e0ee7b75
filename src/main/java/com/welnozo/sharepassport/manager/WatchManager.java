/*
 * Holds the connected SmartWatch in a lazily created singleton and watches Bluetooth changes
 * through a receiver registered on the application context. The watch field is the only connection
 * state: isConnected, isTimeSynced and syncTime all test it, and disconnect clears it. register
 * and unregister are meant to be paired. While the receiver is registered, it drops the watch and
 * posts SyncMarker when the phone's adapter turns off, and posts ResetMarker when it turns on.
 * When the link to the current watch's address is lost, it drops the watch and posts ExitMarker.
 */
package com.welnozo.sharepassport.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorretra.sdk.BleManager;
import com.lorretra.sdk.callback.ResultCallback;
import com.lorretra.sdk.exception.BleException;
import com.welnozo.sharepassport.entity.bracelet.SmartWatch;
import com.welnozo.sharepassport.event.marker.ExitMarker;
import com.welnozo.sharepassport.event.marker.ResetMarker;
import com.welnozo.sharepassport.event.marker.SyncMarker;
import com.welnozo.sharepassport.util.AppLog;

import org.greenrobot.eventbus.EventBus;
import org.renlerix.framework.base.BaseApp;

public class WatchManager {
    /**
     * With the holder idiom, the instance is built on the first getInstance call, and the JVM's
     * class initialization makes that creation thread safe.
     */
    private static class SingletonHolder {
        private static final WatchManager INSTANCE = new WatchManager();
    }

    private SmartWatch watch;
    private WatchStateReceiver receiver;
    private Context context;

    private WatchManager() {
        // The application context outlives any activity, so the receiver registered on it is not
        // tied to a screen's lifetime.
        this.context = BaseApp.getInstance().getApplicationContext();
    }

    public static WatchManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isConnected() {
        // Connected only means a watch object is held; the Bluetooth link itself is not checked.
        return watch != null;
    }

    public boolean isTimeSynced() {
        return watch != null && watch.isSyncTimed();
    }

    public SmartWatch getWatch() {
        return watch;
    }

    public void setWatch(SmartWatch watch) {
        // Nothing here connects a device; a watch becomes visible to the other methods only once
        // it is set through this method.
        this.watch = watch;
    }

    public void syncTime() {
        if (watch != null) {
            // The sync result only reaches syncTimeCallback, which logs it, and nothing here
            // changes the watch's synced flag.
            BleManager.getInstance(BaseApp.getInstance()).syncTime(syncTimeCallback);
        }
    }

    public void disconnect() {
        if (watch != null) {
            AppLog.logDebug("disconnect smart watch");
            BleManager manager = BleManager.getInstance(BaseApp.getInstance());
            BluetoothDevice device = watch.getDevice();
            // Without an address BleManager cannot be asked to disconnect, so the watch is just
            // forgotten.
            if (device == null || device.getAddress() == null) {
                watch = null;
            } else {
                // The watch is cleared right after the request, without waiting for
                // disconnectCallback. isConnected therefore turns false at once, even if the
                // disconnect later fails.
                manager.disconnect(device.getAddress(), disconnectCallback);
                watch = null;
            }
        }
    }

    public void register() {
        // The null check keeps a second register call from registering a second receiver.
        if (receiver == null) {
            try {
                receiver = new WatchStateReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                context.registerReceiver(receiver, filter);
            } catch (Exception e) {
                AppLog.logError(e.toString());
                // Resetting to null lets a later register call try again.
                receiver = null;
            }
        }
    }

    public void unregister() {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                AppLog.logError(e.toString());
            } finally {
                // Clearing the field in finally lets register build a fresh receiver even when
                // unregistering threw.
                receiver = null;
            }
        }
    }

    private ResultCallback syncTimeCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object value) {
            AppLog.logDebug("sync time success: " + value.toString());
        }

        @Override
        public void onFailure(BleException e) {
            AppLog.logError("sync time failure: " + e.toString());
        }
    };

    private ResultCallback disconnectCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object value) {
            AppLog.logDebug("disconnect device success.");
        }

        @Override
        public void onFailure(BleException e) {
            AppLog.logError("disconnect device failure: " + e.toString());
        }
    };

    private class WatchStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null) {
                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    // The ERROR default matches none of the cases, so a missing extra is ignored.
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            AppLog.logDebug("STATE_OFF 手机蓝牙关闭");
                            // disconnect runs before SyncMarker is posted, so subscribers already
                            // see isConnected as false.
                            disconnect();
                            EventBus.getDefault().post(new SyncMarker());
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            AppLog.logDebug("STATE_TURNING_OFF 手机蓝牙正在关闭");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            AppLog.logDebug("STATE_ON 手机蓝牙开启");
                            EventBus.getDefault().post(new ResetMarker());
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            AppLog.logDebug("STATE_TURNING_ON 手机蓝牙正在开启");
                            break;
                    }
                } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                    final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {
                        AppLog.logDebug("ACTION_ACL_DISCONNECTED name: " + device.getName() + ", address: " + device.getAddress());
                        // Disconnects of other devices, or any arriving while no watch is held,
                        // cause no change.
                        if (watch != null && watch.getDevice() != null) {
                            BluetoothDevice t = watch.getDevice();
                            // Only react when the lost link belongs to the current watch
                            if (t.getAddress() == null || !t.getAddress().equals(device.getAddress())) return;
                            disconnect();
                            // ExitMarker is posted only after the watch whose address matched has
                            // been dropped.
                            EventBus.getDefault().post(new ExitMarker());
                        }
                    }
                }
            }
        }
    }
}
