/*
 * Parcelable model of a Bluetooth smart watch entry. It holds the device, its signal strength, a
 * display name, a state code drawn from the STATE_ constants, and flags for selection, connection,
 * loading and time sync. Instances come from a scan (device and rssi), from a named menu entry, or
 * from the empty constructor. They travel between components through a Parcel whose field order is
 * shared by writeToParcel and the Parcel constructor.
 */
package com.welnozo.sharepassport.entity.bracelet;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class SmartWatch implements Parcelable {

    /**
     * Codes for state. setState stores any int without checking it against these values.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_SYNCING =3;
    public static final int STATE_SYNCED = 4;
    public static final int STATE_DISCONNECTING = 5;

    private int state;
    private BluetoothDevice device;
    private String menuName;
    private int rssi;
    private boolean isSelect;
    private boolean isConnect;
    private boolean isLoading;
    private boolean isSyncTimed;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing either side alone
     * misaligns every field after the change.
     */
    protected SmartWatch(Parcel in) {
        state = in.readInt();
        // BluetoothDevice is itself Parcelable and is read with its own class loader; a null
        // device round-trips as null.
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        menuName = in.readString();
        rssi = in.readInt();
        // Each boolean travels as one byte, with nonzero meaning true.
        isSelect = in.readByte() != 0;
        isConnect = in.readByte() != 0;
        isLoading = in.readByte() != 0;
        isSyncTimed = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeParcelable(device, flags);
        dest.writeString(menuName);
        dest.writeInt(rssi);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isConnect ? 1 : 0));
        dest.writeByte((byte) (isLoading ? 1 : 0));
        dest.writeByte((byte) (isSyncTimed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel; it delegates to the
     * protected constructor.
     */
    public static final Creator<SmartWatch> CREATOR = new Creator<SmartWatch>() {
        @Override
        public SmartWatch createFromParcel(Parcel in) {
            return new SmartWatch(in);
        }

        @Override
        public SmartWatch[] newArray(int size) {
            return new SmartWatch[size];
        }
    };

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isSyncTimed() {
        return isSyncTimed;
    }

    public void setSyncTimed(boolean syncTimed) {
        isSyncTimed = syncTimed;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setState(int state){
        this.state =state;
    }

    public int getState(){return state;}

    /**
     * Scan-result constructor. state stays 0, which is STATE_IDLE, and every flag is false.
     */
    public SmartWatch(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    /**
     * Menu-entry constructor with no device, so device stays null and is parceled as null.
     */
    public SmartWatch(String menuName, boolean isConnect) {
        this.menuName = menuName;
        this.isConnect = isConnect;
    }

    public SmartWatch() {
    }
}
