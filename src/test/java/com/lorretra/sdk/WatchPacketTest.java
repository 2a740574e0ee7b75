/*
 * Drives a connected watch end to end: setup connects the shadow device, and each test calls a
 * BleManager command, checks the 20-byte packet written to the device, plays the watch's reply on
 * the notify characteristic and checks what the ResultCallback received. Every packet has a type
 * byte, payload bytes, and a last byte that makes all 20 bytes sum to zero modulo 256. Idling the
 * main looper after each simulated event is what lets the manager's callbacks run.
 */
package com.lorretra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Looper;

import com.lorretra.sdk.bean.AlarmItem;
import com.lorretra.sdk.bean.BodyData;
import com.lorretra.sdk.callback.ConnectCallback;
import com.lorretra.sdk.callback.ResultCallback;
import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.exception.ConnectException;
import com.lorretra.sdk.exception.TimeOutException;
import com.lorretra.sdk.type.ClockType;
import com.lorretra.sdk.type.FindType;
import com.lorretra.sdk.util.BleUuids;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The watch's time sync as the app runs it: BleManager over Robolectric's Bluetooth LE, packets
 * built by PacketBuilder and answers decoded by DataParser. The test plays the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchPacketTest {
    /**
     * One device address shared by setup, the connect helper and the disconnect checks.
     */
    private static final String ADDRESS = "C0:11:22:33:44:55";

    private BleManager manager;
    private BluetoothGatt gatt;
    /**
     * The characteristic the watch's replies arrive on, kept so watchAnswers can hand it to the
     * GATT callback.
     */
    private BluetoothGattCharacteristic notify;

    /**
     * Stores the success value or the failure; both stay null while no reply has been handled.
     */
    private static class Result extends ResultCallback {
        Object value;
        BleException error;

        @Override
        public void onSuccess(Object result) {
            value = result;
        }

        @Override
        public void onFailure(BleException e) {
            error = e;
        }
    }

    @Before
    public void connectWatch() {
        Application app = RuntimeEnvironment.getApplication();
        manager = BleManager.getInstance(app);
        gatt = connect(app, ADDRESS);
        notify = gatt.getService(BleUuids.serviceUuid).getCharacteristic(BleUuids.notifyUuid);
    }

    /**
     * Plays a watch at address that offers the watch service and accepts the link; returns its
     * GATT once BleManager has connected it.
     */
    public static BluetoothGatt connect(Application app, String address) {
        // The permission and an enabled adapter come first; getRemoteDevice then gives a shadow
        // device that records the GATT connection the manager opens.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        final boolean[] connected = new boolean[1];
        BleManager manager = BleManager.getInstance(app);
        // The callback only sets a flag; the connection completes when the simulated state change
        // below has been processed on the main looper.
        manager.connect(device, true, new ConnectCallback() {
            @Override
            public void onSuccess() {
                connected[0] = true;
            }
        });

        // The first GATT opened on this device is the one connect created; its service and
        // characteristics are registered before the state change, so they are in place for
        // whatever the manager reads once connected.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(BleUuids.serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BleUuids.notifyUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(BleUuids.writeUuid, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        // Lets the shadow GATT accept the manager's request to enable notifications on this
        // characteristic.
        shadowOf(gatt).allowCharacteristicNotification(notify);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Runs every queued main-looper task, so the connection callbacks have finished before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // Both the callback and the manager's own device record must show the device connected.
        assertTrue(connected[0]);
        assertTrue(manager.getBleDevice(address).isConnected());
        return gatt;
    }

    /**
     * The watch answers with header byte (type, bit 7 = failed), 18 payload bytes and a checksum.
     */
    private void watchAnswers(int header, int... payload) {
        // Byte 0 is the header, the payload fills from byte 1, unused bytes stay 0, and byte 19
        // holds the checksum.
        byte[] packet = new byte[20];
        packet[0] = (byte) header;
        int sum = header;
        for (int i = 0; i < payload.length; i++) {
            packet[i + 1] = (byte) payload[i];
            sum += payload[i];
        }
        // Negating the sum makes the packet sum to 0 modulo 256: header 0x0f with payload 6, 85
        // and 1 sums to 107, and the checksum byte is 0x95, since 107 + 149 = 256.
        packet[19] = (byte) -sum;
        // Calls the manager's GATT callback directly as if the watch had notified, then idles the
        // looper so the parsed result reaches the ResultCallback.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, packet);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void syncTimeSendsThePhoneClockAndDecodesTheWatchTime() throws Exception {
        Result result = new Result();
        // Truncated to whole seconds because the packet has no milliseconds: at 12:00:00.750 the
        // phone's clock goes out as 12:00:00, which equals before instead of falling below it.
        long before = System.currentTimeMillis() / 1000 * 1000;
        manager.syncTime(result);

        byte[] sent = shadowOf(gatt).getLatestWrittenBytes();
        assertEquals(20, sent.length);
        assertEquals(0x00, sent[0]);
        int sum = 0;
        // Adding the signed bytes and masking the low eight bits checks the checksum rule;
        // signedness does not change the sum modulo 256.
        for (byte b : sent) {
            sum += b;
        }
        assertEquals(0, sum & 0xff);
        // Bytes 2 to 7 are BCD, each byte's hex digits being the decimal digits, so 0x24 prints as
        // 24 and the six pairs read as yyMMddHHmmss.
        String bcd = String.format(Locale.US, "%02x%02x%02x%02x%02x%02x", sent[2], sent[3], sent[4], sent[5], sent[6], sent[7]);
        Calendar clock = Calendar.getInstance();
        clock.setTime(new SimpleDateFormat("yyMMddHHmmss", Locale.US).parse(bcd));
        assertTrue(clock.getTimeInMillis() >= before && clock.getTimeInMillis() <= System.currentTimeMillis());
        // Byte 8 is the weekday with Sunday as 0, one less than Calendar's numbering, where Sunday
        // is 1.
        assertEquals(clock.get(Calendar.DAY_OF_WEEK) - 1, sent[8]);
        for (int i = 9; i < 19; i++) {
            assertEquals(0, sent[i]);
        }

        // The reply's BCD bytes 24 03 15 09 08 07 and weekday 5 decode to the date string, with 5
        // giving 星期五.
        watchAnswers(0x00, 0x24, 0x03, 0x15, 0x09, 0x08, 0x07, 0x05);
        assertEquals("2024-03-15 09:08:07星期五", result.value);
    }

    /**
     * The last packet written: these leading bytes, zeros after them, and the checksum.
     */
    private void assertSent(int... leading) {
        // expected is built the way watchAnswers builds replies, and comparing the printed arrays
        // shows every differing byte in a failure message.
        byte[] sent = shadowOf(gatt).getLatestWrittenBytes();
        byte[] expected = new byte[20];
        int sum = 0;
        for (int i = 0; i < leading.length; i++) {
            expected[i] = (byte) leading[i];
            sum += leading[i];
        }
        expected[19] = (byte) -sum;
        assertEquals(Arrays.toString(expected), Arrays.toString(sent));
    }

    @Test
    public void commandsSendTheirPacketsAndDecodeTheReplies() {
        Result alarms = new Result();
        // Each alarm time goes out as two BCD bytes, 07:30 as 0x07 0x30 and 22:05 as 0x22 0x05;
        // the reply echoes the packet and decodes to a JSON list with each alarm's enabled flag.
        manager.setClocks(ClockType.SET_CLOCK, Arrays.asList(new AlarmItem("07:30", true), new AlarmItem("22:05", false)), alarms);
        assertSent(0x01, 0, 1, 2, 0, 0, 0, 0x07, 0x30, 0x22, 0x05);
        watchAnswers(0x01, 0, 1, 2, 0, 0, 0, 0x07, 0x30, 0x22, 0x05);
        assertEquals("[{\"time\":\"07:30\",\"enabled\":true},{\"time\":\"22:05\",\"enabled\":false}]", alarms.value);

        Result battery = new Result();
        manager.readBattery(battery);
        assertSent(0x0f, 0, 6);
        // Battery level 85 and state 1 reach the parser as packet bytes 8 and 9.
        watchAnswers(0x0f, 6, 0, 0, 0, 0, 0, 0, 85, 1);
        assertEquals("{\"battery\":85,\"batteryState\":1}", battery.value);

        Result body = new Result();
        manager.setBodyInfo(new BodyData(175, 68), body);
        // Weight goes before height; 175 does not fit a signed byte and is sent as its low eight
        // bits, so the parser has to read it unsigned to give back 175.
        assertSent(0x06, 0, 68, 175);
        watchAnswers(0x06, 68, 175);
        assertEquals("{\"height\":175,\"weight\":68}", body.value);

        Result find = new Result();
        // CANCLE_FIND_DEVICE goes out as payload byte 1, and a reply byte 1 decodes to the string
        // true.
        manager.findDevice(FindType.CANCLE_FIND_DEVICE, find);
        assertSent(0x10, 1);
        watchAnswers(0x10, 1);
        assertEquals("true", find.value);
    }

    @Test
    public void failuresReachTheCaller() {
        Result refused = new Result();
        manager.syncTime(refused);
        // Header 0x80 is type 0 with the failure bit set, so the pending time sync fails and no
        // value is delivered.
        watchAnswers(0x80);
        assertTrue(refused.error != null && refused.value == null);

        Result silent = new Result();
        manager.syncTime(silent);
        // No reply at all: advancing main-looper time by five seconds lets the manager's timeout
        // fire and report TimeOutException.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertTrue(silent.error instanceof TimeOutException);

        Result disconnect = new Result();
        // Disconnect reports the address and removes the device from the manager, so a later
        // command gets ConnectException and a second disconnect of the same address reports an
        // error.
        manager.disconnect(ADDRESS, disconnect);
        assertEquals(ADDRESS, disconnect.value);
        assertTrue(manager.getBleDevice(ADDRESS) == null);
        Result afterwards = new Result();
        manager.syncTime(afterwards);
        assertTrue(afterwards.error instanceof ConnectException);
        Result again = new Result();
        manager.disconnect(ADDRESS, again);
        assertFalse(again.error == null);
    }
}
