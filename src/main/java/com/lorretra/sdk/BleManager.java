package com.lorretra.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorretra.sdk.callback.ConnectCallback;
import com.lorretra.sdk.callback.ResultCallback;
import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.exception.ConnectException;
import com.lorretra.sdk.exception.GattException;
import com.lorretra.sdk.exception.InitiatedException;
import com.lorretra.sdk.exception.OtherException;
import com.lorretra.sdk.exception.TimeOutException;
import com.lorretra.sdk.parser.DataParser;
import com.lorretra.sdk.parser.PacketBuilder;
import com.lorretra.sdk.util.BleUuids;
import com.lorretra.sdk.util.ByteConverter;
import com.lorretra.sdk.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The watch link on Android's Bluetooth LE API. connect opens GATT, finds the watch service of
 * BleUuids and turns its notifications on; a command is a 20-byte PacketBuilder packet written to
 * the write characteristic, and the next notification is its reply, decoded by DataParser.
 * Commands go to the watch connected last. Every callback runs on the main thread.
 */
public class BleManager {
    private static final long CONNECT_TIMEOUT = 15000;
    private static final long REPLY_TIMEOUT = 5000;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final byte MSG_TIME = 0x00;

    private static BleManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, BleDevice> devices = new HashMap<String, BleDevice>();
    private BleDevice connecting;
    private BleDevice current;
    private ConnectCallback connectCallback;
    private ResultCallback pending;

    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            connectFailed(new TimeOutException(0, "连接超时"));
        }
    };

    private final Runnable replyTimeout = new Runnable() {
        @Override
        public void run() {
            failPending(new TimeOutException(0, "手环无响应"));
        }
    };

    private BleManager(Context context) {
        this.context = context;
    }

    public static synchronized BleManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new BleManager(app);
        }
        return instance;
    }

    /**
     * A new attempt replaces one still running, which ends without a callback.
     */
    public void connect(BluetoothDevice device, boolean autoConnect, ConnectCallback callback) {
        handler.removeCallbacks(connectTimeout);
        if (connecting != null) {
            close(connecting);
        }
        BleDevice old = devices.get(device.getAddress());
        if (old != null) {
            close(old);
        }
        connecting = null;
        connectCallback = callback;
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            connectFailed(new InitiatedException(0, "蓝牙未开启"));
            return;
        }
        connecting = new BleDevice(device);
        devices.put(device.getAddress(), connecting);
        connecting.gatt = device.connectGatt(context, autoConnect, new GattCallback(connecting));
        handler.postDelayed(connectTimeout, CONNECT_TIMEOUT);
    }

    /**
     * Sets the connected watch's clock to the phone's: msgId 0, data BCD yy MM dd HH mm ss and the
     * weekday (0 = Sunday). The watch answers with the time it set.
     */
    public void syncTime(ResultCallback callback) {
        int[] fields = TimeUtils.currentDateFields();
        StringBuilder bcd = new StringBuilder(TimeUtils.padTwoDigits(fields[0] % 100));
        for (int i = 1; i < fields.length; i++) {
            bcd.append(TimeUtils.padTwoDigits(fields[i]));
        }
        send(MSG_TIME, ByteConverter.hexStringToBytes(bcd.toString()), callback);
    }

    /**
     * @param callback told of the result; may be null
     */
    public void disconnect(String address, ResultCallback callback) {
        BleDevice ble = devices.get(address);
        if (ble == null || !ble.connected) {
            if (callback != null) {
                callback.onFailure(new ConnectException(0, "手环未连接"));
            }
            return;
        }
        devices.remove(address);
        close(ble);
        if (ble == current) {
            current = null;
            failPending(new ConnectException(0, "连接已断开"));
        }
        if (callback != null) {
            callback.onSuccess(address);
        }
    }

    public BleDevice getBleDevice(String address) {
        return devices.get(address);
    }

    private void send(byte messageId, byte[] data, ResultCallback callback) {
        if (current == null || !current.connected) {
            callback.onFailure(new ConnectException(0, "手环未连接"));
            return;
        }
        failPending(new OtherException(0, "请求已被新的请求取代"));
        pending = callback;
        current.writer.setValue(PacketBuilder.buildPacket(messageId, (byte) 0, data));
        if (current.gatt.writeCharacteristic(current.writer)) {
            handler.postDelayed(replyTimeout, REPLY_TIMEOUT);
        } else {
            failPending(new GattException(0, "写入失败"));
        }
    }

    private void failPending(BleException e) {
        handler.removeCallbacks(replyTimeout);
        ResultCallback callback = pending;
        pending = null;
        if (callback != null) {
            callback.onFailure(e);
        }
    }

    private void connected(BleDevice ble) {
        handler.removeCallbacks(connectTimeout);
        connecting = null;
        ble.connected = true;
        current = ble;
        ConnectCallback callback = connectCallback;
        connectCallback = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void connectFailed(BleException e) {
        handler.removeCallbacks(connectTimeout);
        if (connecting != null) {
            close(connecting);
            connecting = null;
        }
        ConnectCallback callback = connectCallback;
        connectCallback = null;
        if (callback != null) {
            callback.onFailure(e);
        }
    }

    private void close(BleDevice ble) {
        ble.connected = false;
        if (ble.gatt != null) {
            ble.gatt.disconnect();
            ble.gatt.close();
            ble.gatt = null;
        }
    }

    /**
     * Finds the watch service, turns its notifications on and writes the client configuration;
     * the link counts as made when that write succeeds.
     */
    private void setUp(BleDevice ble, int status) {
        BluetoothGattService service = status == BluetoothGatt.GATT_SUCCESS ? ble.gatt.getService(BleUuids.serviceUuid) : null;
        BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(BleUuids.notifyUuid);
        ble.writer = service == null ? null : service.getCharacteristic(BleUuids.writeUuid);
        if (notify == null || ble.writer == null || !ble.gatt.setCharacteristicNotification(notify, true)) {
            connectFailed(new GattException(status, "手环服务不可用"));
            return;
        }
        BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CONFIG);
        if (config == null) {
            connected(ble);
            return;
        }
        config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!ble.gatt.writeDescriptor(config)) {
            connectFailed(new GattException(0, "通知开启失败"));
        }
    }

    private void lost(BleDevice ble, int status) {
        if (ble == connecting) {
            connectFailed(new ConnectException(status, "连接失败"));
        } else {
            close(ble);
            if (ble == current) {
                current = null;
                failPending(new ConnectException(status, "连接已断开"));
            }
        }
    }

    /**
     * Receives one watch's GATT events on a binder thread and hands each to the main thread.
     * Events of a link that has been replaced or closed are dropped.
     */
    private class GattCallback extends BluetoothGattCallback {
        private final BleDevice ble;

        GattCallback(BleDevice ble) {
            this.ble = ble;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (ble.gatt == null) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                        if (ble == connecting && !gatt.discoverServices()) {
                            connectFailed(new GattException(status, "服务发现失败"));
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                        lost(ble, status);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (ble == connecting) {
                        setUp(ble, status);
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (ble != connecting) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        connected(ble);
                    } else {
                        connectFailed(new GattException(status, "通知开启失败"));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ble == current) {
                            failPending(new GattException(status, "写入失败"));
                        }
                    }
                });
            }
        }

        /**
         * Before API 33 the value is only on the characteristic.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            received(characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            received(value);
        }

        /**
         * A 20-byte notification answers the pending request, or streams data when none is.
         */
        private void received(final byte[] value) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (ble != current || value == null || value.length < 20) {
                        return;
                    }
                    handler.removeCallbacks(replyTimeout);
                    ResultCallback callback = pending;
                    pending = null;
                    DataParser.getInstance().parse(value, callback);
                }
            });
        }
    }
}
