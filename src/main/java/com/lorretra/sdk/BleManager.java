/*
 * Keeps at most one connection attempt and one current watch, and holds every watch it has started
 * on in a map keyed by address. connect closes any rival attempt and any earlier link to the same
 * address. GattCallback then drives service discovery, setUp and the descriptor write, which end
 * in connected or connectFailed, with a timeout Runnable guarding the whole attempt. send keeps a
 * single pending ResultCallback: a new request fails the old one, and a reply, timeout, write
 * failure or disconnect clears it. GattCallback reposts every event to the main-thread handler, so
 * GATT events and timeouts run one after another.
 */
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

import com.lorretra.sdk.bean.AlarmItem;
import com.lorretra.sdk.bean.BodyData;
import com.lorretra.sdk.bean.PersonInfo;
import com.lorretra.sdk.callback.ConnectCallback;
import com.lorretra.sdk.callback.ResultCallback;
import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.exception.ConnectException;
import com.lorretra.sdk.exception.GattException;
import com.lorretra.sdk.exception.InitiatedException;
import com.lorretra.sdk.exception.OtherException;
import com.lorretra.sdk.exception.TimeOutException;
import com.lorretra.sdk.parser.DataParser;
import com.lorretra.sdk.parser.DeviceCommands;
import com.lorretra.sdk.parser.PacketBuilder;
import com.lorretra.sdk.type.AlertType;
import com.lorretra.sdk.type.ClockType;
import com.lorretra.sdk.type.FindType;
import com.lorretra.sdk.type.InfoType;
import com.lorretra.sdk.type.PhoneType;
import com.lorretra.sdk.util.BleUuids;
import com.lorretra.sdk.util.ByteConverter;
import com.lorretra.sdk.util.TimeUtils;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The watch link on Android's Bluetooth LE API. connect opens GATT, finds the watch service of
 * BleUuids and turns its notifications on; a command is a 20-byte PacketBuilder packet written to
 * the write characteristic, and the next notification is its reply, decoded by DataParser.
 * Commands go to the watch connected last. Every callback runs on the main thread.
 * <p>
 * Each command is sent under the message id of the type DataParser decodes its reply as. A command
 * with a type enum sends its ordinal as the order byte and its data after it, where the reply's
 * payload[0] and payload[1..] hold them; the others send order 0 and their data where the reply's
 * payload[0..] holds it, as syncTime does.
 */
public class BleManager implements DeviceCommands {
    /**
     * Milliseconds from connect until connectTimeout fires, which is 15 s here.
     */
    private static final long CONNECT_TIMEOUT = 15000;
    /**
     * Milliseconds a sent command waits for a 20-byte notification before replyTimeout fails it.
     */
    private static final long REPLY_TIMEOUT = 5000;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Written as the packet's msgId byte. The ids are not contiguous: no constant here uses 0x0b
     * or 0x0e.
     */
    private static final byte MSG_TIME = 0x00;
    private static final byte MSG_CLOCK = 0x01;
    private static final byte MSG_REMIND = 0x02;
    private static final byte MSG_STEPS = 0x03;
    private static final byte MSG_SWITCH = 0x04;
    private static final byte MSG_GPS = 0x05;
    private static final byte MSG_BODY = 0x06;
    private static final byte MSG_TARGET = 0x07;
    private static final byte MSG_HEART_RATE_SWITCH = 0x08;
    private static final byte MSG_MEASURE = 0x09;
    private static final byte MSG_HEART_RATE = 0x0a;
    private static final byte MSG_SLEEP = 0x0c;
    private static final byte MSG_SLEEP_STATE = 0x0d;
    private static final byte MSG_FIRMWARE = 0x0f;
    private static final byte MSG_FIND = 0x10;
    private static final byte MSG_PHONE = 0x11;
    private static final byte MSG_BLOOD_PRESSURE = 0x12;
    private static final byte MSG_BLOOD_OXYGEN = 0x13;
    /**
     * payload[0] of a firmware reply: 5 the version, 6 the battery.
     */
    private static final byte FIRMWARE_VERSION = 5;
    private static final byte FIRMWARE_BATTERY = 6;
    /**
     * A shared empty payload for commands that send only a msgId and an order byte.
     */
    private static final byte[] NO_DATA = new byte[0];
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * One instance per application context, replaced when getInstance sees a different one.
     */
    private static BleManager instance;

    private final Context context;
    /**
     * Bound to the main looper, so posted GATT events and both timeouts run serially with each
     * other.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by Bluetooth address. An entry is added by connect and removed only by disconnect.
     */
    private final Map<String, BleDevice> devices = new HashMap<String, BleDevice>();
    /**
     * The watch whose connection attempt is in progress, or null. Discovery and descriptor-write
     * events are acted on only while their watch is this one.
     */
    private BleDevice connecting;
    /**
     * The target of every command. It is set by connected and cleared when that watch is lost or
     * disconnected.
     */
    private BleDevice current;
    /**
     * Consumed once: connected or connectFailed reads it and sets it to null before calling it.
     */
    private ConnectCallback connectCallback;
    /**
     * At most one request waits for a reply. failPending and received both null this before
     * calling out, so each callback fires at most once.
     */
    private ResultCallback pending;

    /**
     * Posted by connect and removed by connected or connectFailed, so it fires only if neither has
     * run within 15 s.
     */
    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            connectFailed(new TimeOutException(0, "连接超时"));
        }
    };

    /**
     * Posted after a write is queued. failPending and received both remove it, so a reply that
     * arrives in time cancels it.
     */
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
        // Keeps the application context, so an Activity passed in is not the one stored. A
        // different application context creates a fresh manager, and the old one's devices and
        // pending request are dropped.
        if (instance == null || instance.context != app) {
            instance = new BleManager(app);
        }
        return instance;
    }

    /**
     * A new attempt replaces one still running, which ends without a callback.
     */
    public void connect(BluetoothDevice device, boolean autoConnect, ConnectCallback callback) {
        // Cancels the previous attempt's timeout first, so it cannot fire against the new attempt.
        handler.removeCallbacks(connectTimeout);
        if (connecting != null) {
            close(connecting);
        }
        // Reconnecting to a known address tears down its old link first, because the map entry is
        // replaced below.
        BleDevice old = devices.get(device.getAddress());
        if (old != null) {
            close(old);
        }
        // Cleared before the adapter check, so connectFailed on that path has no attempt left to
        // close.
        connecting = null;
        connectCallback = callback;
        // With Bluetooth off or absent, the attempt fails at once through connectCallback and no
        // timeout is posted.
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            connectFailed(new InitiatedException(0, "蓝牙未开启"));
            return;
        }
        // GattCallback is bound to this BleDevice, so its later events are matched against
        // connecting and current by reference.
        connecting = new BleDevice(device);
        devices.put(device.getAddress(), connecting);
        connecting.gatt = device.connectGatt(context, autoConnect, new GattCallback(connecting));
        handler.postDelayed(connectTimeout, CONNECT_TIMEOUT);
    }

    /**
     * Sets the connected watch's clock to the phone's: msgId 0, data BCD yy MM dd HH mm ss and the
     * weekday (0 = Sunday). The watch answers with the time it set.
     */
    @Override
    public void syncTime(ResultCallback callback) {
        int[] fields = TimeUtils.currentDateFields();
        // fields[0] is cut to its last two decimal digits. Every field is then padded to two
        // digits, and the digit string is parsed as hex, so 9 becomes byte 0x09 and 45 becomes
        // 0x45.
        StringBuilder bcd = new StringBuilder(TimeUtils.padTwoDigits(fields[0] % 100));
        for (int i = 1; i < fields.length; i++) {
            bcd.append(TimeUtils.padTwoDigits(fields[i]));
        }
        send(MSG_TIME, (byte) 0, ByteConverter.hexStringToBytes(bcd.toString()), callback);
    }

    @Override
    public void readData(int messageId, ResultCallback callback) {
        // messageId is truncated to a byte; the order byte is 0 and no data follows it.
        send((byte) messageId, (byte) 0, NO_DATA, callback);
    }

    /**
     * order[0] goes as the order byte and the rest as data.
     */
    @Override
    public void sendData(int messageId, byte[] order, ResultCallback callback) {
        // Example: order {3, 7, 9} sends order byte 3 and data {7, 9}.
        send((byte) messageId, order[0], Arrays.copyOfRange(order, 1, order.length), callback);
    }

    /**
     * The step target as three bytes, high first.
     */
    @Override
    public void setPersonInfo(PersonInfo personInfo, ResultCallback callback) {
        // Keeps bytes 1 to 3 of the four bytes from intToBytes and drops byte 0.
        send(MSG_TARGET, (byte) 0, Arrays.copyOfRange(ByteConverter.intToBytes(personInfo.getTarget()), 1, 4), callback);
    }

    @Override
    public void setBodyInfo(BodyData bodyData, ResultCallback callback) {
        send(MSG_BODY, (byte) 0, new byte[]{(byte) bodyData.getWeight(), (byte) bodyData.getHeight()}, callback);
    }

    @Override
    public void setAlert(AlertType order, ResultCallback callback) {
        send(MSG_REMIND, (byte) order.ordinal(), NO_DATA, callback);
    }

    /**
     * Five slots: a flag each (1 on, 2 off, 0 unused), then each time as BCD hour and minute.
     *
     * @param alarmItems at most five, times as HH:mm; empty to read the watch's alarms
     */
    @Override
    public void setClocks(ClockType order, List<AlarmItem> alarmItems, ResultCallback callback) {
        // A fixed 15 bytes: flags at 0 to 4 and times at 5 to 14. Slots without an item stay zero.
        byte[] data = new byte[15];
        for (int i = 0; i < alarmItems.size(); i++) {
            AlarmItem item = alarmItems.get(i);
            data[i] = (byte) (item.isEnabled() ? 1 : 2);
            // Example: slot 1 with "07:30" becomes hex "0730", the bytes 0x07 and 0x30, copied to
            // positions 7 and 8.
            System.arraycopy(ByteConverter.hexStringToBytes(item.getTime().replace(":", "")), 0, data, 5 + i * 2, 2);
        }
        send(MSG_CLOCK, (byte) order.ordinal(), data, callback);
    }

    @Override
    public void findDevice(FindType order, ResultCallback callback) {
        send(MSG_FIND, (byte) order.ordinal(), NO_DATA, callback);
    }

    @Override
    public void getInfo(InfoType order, ResultCallback callback) {
        send(MSG_HEART_RATE, (byte) order.ordinal(), NO_DATA, callback);
    }

    /**
     * The platform byte, then as much of the title as fits.
     */
    @Override
    public void sendPhoneNotify(PhoneType order, int platform, String title, ResultCallback callback) {
        // 16 bytes of title plus the platform byte give 17 data bytes, the same limit the other
        // phone messages use.
        byte[] text = text(title, 16);
        byte[] data = new byte[text.length + 1];
        data[0] = (byte) platform;
        System.arraycopy(text, 0, data, 1, text.length);
        send(MSG_PHONE, (byte) order.ordinal(), data, callback);
    }

    @Override
    public void sendPhoneCall(PhoneType order, String callType, ResultCallback callback) {
        send(MSG_PHONE, (byte) order.ordinal(), text(callType, 17), callback);
    }

    @Override
    public void sendMessage(String message, ResultCallback callback) {
        send(MSG_PHONE, (byte) 0, text(message, 17), callback);
    }

    @Override
    public void setFeatureEnabled(boolean isEnabled, ResultCallback callback) {
        send(MSG_SWITCH, (byte) 0, new byte[]{(byte) (isEnabled ? 1 : 0)}, callback);
    }

    @Override
    public void getInfoHistory(InfoType order, ResultCallback callback) {
        send(MSG_GPS, (byte) order.ordinal(), NO_DATA, callback);
    }

    @Override
    public void startMeasure(ResultCallback callback) {
        send(MSG_MEASURE, (byte) 0, new byte[]{1}, callback);
    }

    @Override
    public void setHeartRateSwitch(boolean isEnabled, ResultCallback callback) {
        send(MSG_HEART_RATE_SWITCH, (byte) 0, new byte[]{(byte) (isEnabled ? 1 : 0)}, callback);
    }

    @Override
    public void getInfoToday(InfoType order, ResultCallback callback) {
        send(MSG_BLOOD_PRESSURE, (byte) order.ordinal(), NO_DATA, callback);
    }

    @Override
    public void stopMeasure(ResultCallback callback) {
        send(MSG_MEASURE, (byte) 0, new byte[]{0}, callback);
    }

    @Override
    public void setSleepSwitch(boolean isEnabled, ResultCallback callback) {
        send(MSG_SLEEP_STATE, (byte) 0, new byte[]{(byte) (isEnabled ? 1 : 0)}, callback);
    }

    @Override
    public void getInfoTotal(InfoType order, ResultCallback callback) {
        send(MSG_BLOOD_OXYGEN, (byte) order.ordinal(), NO_DATA, callback);
    }

    @Override
    public void readSteps(ResultCallback callback) {
        send(MSG_STEPS, (byte) 0, NO_DATA, callback);
    }

    @Override
    public void setBloodPressureSwitch(boolean isEnabled, ResultCallback callback) {
        send(MSG_BLOOD_PRESSURE, (byte) 0, new byte[]{(byte) (isEnabled ? 1 : 0)}, callback);
    }

    @Override
    public void getInfoGoal(InfoType order, ResultCallback callback) {
        send(MSG_TARGET, (byte) order.ordinal(), NO_DATA, callback);
    }

    @Override
    public void readSleep(ResultCallback callback) {
        send(MSG_SLEEP, (byte) 0, NO_DATA, callback);
    }

    @Override
    public void setBloodOxygenSwitch(boolean isEnabled, ResultCallback callback) {
        send(MSG_BLOOD_OXYGEN, (byte) 0, new byte[]{(byte) (isEnabled ? 1 : 0)}, callback);
    }

    @Override
    public void readBattery(ResultCallback callback) {
        send(MSG_FIRMWARE, (byte) 0, new byte[]{FIRMWARE_BATTERY}, callback);
    }

    @Override
    public void readVersion(ResultCallback callback) {
        send(MSG_FIRMWARE, (byte) 0, new byte[]{FIRMWARE_VERSION}, callback);
    }

    /**
     * @param callback told of the result; may be null
     */
    public void disconnect(String address, ResultCallback callback) {
        // Only a watch marked connected can be disconnected here. An address still mid-connection
        // is refused with ConnectException.
        BleDevice ble = devices.get(address);
        if (ble == null || !ble.connected) {
            if (callback != null) {
                callback.onFailure(new ConnectException(0, "手环未连接"));
            }
            return;
        }
        // The entry is removed before close. close nulls gatt, so the later disconnect event in
        // GattCallback is ignored.
        devices.remove(address);
        close(ble);
        // Disconnecting a watch other than current leaves the pending request alone.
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

    /**
     * The UTF-8 bytes of value, cut to at most max bytes at a character's start.
     */
    private static byte[] text(String value, int max) {
        byte[] bytes = value.getBytes(UTF8);
        int end = Math.min(bytes.length, max);
        // Example: with max 16 and a 3-byte character at bytes 15 to 17, end starts at 16.
        // bytes[16] is a continuation byte (10xxxxxx), so end falls to 15, stops at the lead byte,
        // and the whole character is dropped.
        while (end < bytes.length && (bytes[end] & 0xC0) == 0x80) {
            end--;
        }
        return Arrays.copyOf(bytes, end);
    }

    private void send(byte messageId, byte order, byte[] data, ResultCallback callback) {
        // Needs a current watch that has finished setup. Otherwise only the new callback fails,
        // and any pending request is left untouched.
        if (current == null || !current.connected) {
            callback.onFailure(new ConnectException(0, "手环未连接"));
            return;
        }
        // Any request still waiting is failed first, so the single pending slot never holds two
        // callbacks.
        failPending(new OtherException(0, "请求已被新的请求取代"));
        pending = callback;
        current.writer.setValue(PacketBuilder.buildPacket(messageId, order, data));
        // false means the write was not queued, so the request fails at once instead of waiting
        // for the timeout.
        if (current.gatt.writeCharacteristic(current.writer)) {
            handler.postDelayed(replyTimeout, REPLY_TIMEOUT);
        } else {
            failPending(new GattException(0, "写入失败"));
        }
    }

    private void failPending(BleException e) {
        // Removing the timeout first keeps a late replyTimeout from failing the next request.
        handler.removeCallbacks(replyTimeout);
        // pending is cleared before the call, so a callback that sends a new request does not have
        // that request failed by this one.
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
        // From here commands go to this watch. An earlier current stays connected in the map, but
        // its notifications are dropped.
        current = ble;
        ConnectCallback callback = connectCallback;
        connectCallback = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void connectFailed(BleException e) {
        handler.removeCallbacks(connectTimeout);
        // Only the in-progress attempt is closed. current and pending are untouched, so a failed
        // connect to another watch keeps the previous link usable.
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
        // connected is cleared first, so send refuses this watch from now on.
        ble.connected = false;
        if (ble.gatt != null) {
            // A null gatt marks the BleDevice as closed, which GattCallback checks before acting
            // on a connection event.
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
        // Each lookup runs only if the one before it succeeded. A failed discovery status or a
        // missing service leaves both characteristics null and fails the connect.
        BluetoothGattService service = status == BluetoothGatt.GATT_SUCCESS ? ble.gatt.getService(BleUuids.serviceUuid) : null;
        BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(BleUuids.notifyUuid);
        ble.writer = service == null ? null : service.getCharacteristic(BleUuids.writeUuid);
        if (notify == null || ble.writer == null || !ble.gatt.setCharacteristicNotification(notify, true)) {
            connectFailed(new GattException(status, "手环服务不可用"));
            return;
        }
        BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CONFIG);
        // Without the configuration descriptor, the link counts as made once notifications are
        // enabled locally.
        if (config == null) {
            connected(ble);
            return;
        }
        config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // Once the write is queued, completion arrives through onDescriptorWrite, which calls
        // connected or connectFailed.
        if (!ble.gatt.writeDescriptor(config)) {
            connectFailed(new GattException(0, "通知开启失败"));
        }
    }

    private void lost(BleDevice ble, int status) {
        // A drop during the attempt fails the connect. A drop of any other watch closes it and, if
        // it is current, fails the pending request.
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
        /**
         * The watch this callback was created for, compared by reference with connecting and
         * current.
         */
        private final BleDevice ble;

        GattCallback(BleDevice ble) {
            this.ble = ble;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // gatt is null once close has run, so events after a disconnect, a replaced
                    // attempt or a failed connect are ignored.
                    if (ble.gatt == null) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                        // For the attempt in progress, discovery must be queued or the connect
                        // fails. A connect event for any other watch does nothing.
                        if (ble == connecting && !gatt.discoverServices()) {
                            connectFailed(new GattException(status, "服务发现失败"));
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                        // A success status with an in-between state, such as connecting, reaches
                        // neither branch and is ignored.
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
            // Successful writes are not reported. The request stays pending until a notification
            // or the timeout arrives.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ble == current) {
                            // Checked on the main thread, because current may have changed since
                            // the write.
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
                    // Notifications shorter than 20 bytes, or from a watch that is not current,
                    // are dropped without touching pending or the timeout.
                    if (ble != current || value == null || value.length < 20) {
                        return;
                    }
                    handler.removeCallbacks(replyTimeout);
                    ResultCallback callback = pending;
                    pending = null;
                    // pending is cleared before parsing, so a parse result that triggers a new
                    // send starts fresh. callback is null when nothing was waiting.
                    DataParser.getInstance().parse(value, callback);
                }
            });
        }
    }
}
