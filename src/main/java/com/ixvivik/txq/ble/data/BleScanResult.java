/*
 * Carries one Bluetooth LE scan hit, namely the device, its signal strength, the raw advertisement
 * bytes and a timestamp, and lets it pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must stay in step: both handle device, record, rssi and
 * timestamp in that order, and a change to one without the other misreads every later field.
 */
package com.ixvivik.txq.ble.data;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class BleScanResult implements Parcelable {

    private BluetoothDevice device;
    private int rssi;
    private byte[] scanRecord;
    private long timestamp;

    public BleScanResult(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
        this.scanRecord = scanRecord;
        this.rssi = rssi;
        this.timestamp = timestamp;
    }


    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Joins name and address with no separator. A null name is concatenated as the text null, and
     * a missing device gives an empty string rather than null.
     */
    public String getDescription(){
        if(device != null){
            return device.getName() + device.getAddress();
        } else{
            return "";
        }
    }

    /**
     * Unlike getDescription, this returns null when there is no device.
     */
    public String getAddress(){
        if(device != null){
            return device.getAddress();
        } else{
            return null;
        }
    }

    public String getName(){
        if(device != null){
            return device.getName();
        } else{
            return null;
        }
    }
    public int getRssi() {
        return rssi;
    }

    //获取广播数据
    public byte[] getScanRecord(){
        return scanRecord;
    }

    protected BleScanResult(Parcel in) {
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        scanRecord = in.createByteArray();
        rssi = in.readInt();
        timestamp = in.readLong();
    }

    public static final Creator<BleScanResult> CREATOR = new Creator<BleScanResult>() {
        @Override
        public BleScanResult createFromParcel(Parcel in) {
            return new BleScanResult(in);
        }

        @Override
        public BleScanResult[] newArray(int size) {
            return new BleScanResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeByteArray(scanRecord);
        dest.writeInt(rssi);
        dest.writeLong(timestamp);
    }

}
