/*
 * Parses the hex payload of a received packet into seven time fields, one byte each, in a fixed
 * order: year, month, day, hour, minute, second and mode. toString exists only to log the parsed
 * values.
 */
package com.ixvivik.txq.command.receive;

import com.ixvivik.txq.bean.PackageData;
import com.ixvivik.txq.command.BaseReceiveData;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;

/**
 * 回传时间数据
 */
public class TimeData0x05 extends BaseReceiveData {
    private byte year;
    private int month;
    private byte day;
    private int hour;
    private byte minute;
    private byte second;
    private byte mode;

    @Override
    public void setDataType(PackageData packetData) {
        super.setDataType(packetData);
        String datas = packetData.getDatas();
        Logger.log(TAG, "datas " + datas);
        // The payload needs at least seven bytes, and a shorter one throws
        // ArrayIndexOutOfBoundsException. Each byte is signed, so a value of 0x80 or above reads
        // as negative; for example, 0xFF gives -1, even in the int fields.
        byte[] bytes = HexUtils.hexToBytes(datas);
        year = bytes[0];
        month = bytes[1];
        day = bytes[2];
        hour = bytes[3];
        minute = bytes[4];
        second = bytes[5];
        mode = bytes[6];
        Logger.log(TAG, toString());
    }

    @Override
    public String toString() {
        return "TimeData0x05{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                ", mode=" + mode +
                '}';
    }
}
