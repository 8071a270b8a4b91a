/*
 * Builds the outgoing upgrade packets, each wrapped by PackageCodec.buildPacket under data type
 * "AA". Every payload starts with the request code. buildStartPacket sends just that byte,
 * buildSizePacket adds two bytes of lsbAndMsb, and toBytes adds those two bytes plus the chunk
 * held in fileData.
 */
package com.ixvivik.txq.command.upgrade;

import com.ixvivik.txq.command.BaseSendData;
import com.ixvivik.txq.util.ByteUtils;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.PackageCodec;

public class UpgradeSeData0xAA extends BaseSendData {

    private String dataTypeHex = "AA";
    byte requestCode;
    /**
     * Carries the file length in size packets and the chunk index in data packets. It is written
     * as two bytes, in the order ByteUtils.shortToBytes returns them.
     */
    short lsbAndMsb;
    byte[] fileData;

    public UpgradeSeData0xAA(byte requestCode) {
        this.requestCode = requestCode;
    }

    public UpgradeSeData0xAA(byte requestCode, short lsbAndMsb) {
        this.requestCode = requestCode;
        this.lsbAndMsb = lsbAndMsb;
    }

    public UpgradeSeData0xAA(byte requestCode, short lsbAndMsb, byte[] fileData) {
        this.requestCode = requestCode;
        this.lsbAndMsb = lsbAndMsb;
        this.fileData = fileData;
    }

    /**
     * Requires fileData, so only instances built with the three-argument constructor can call it.
     * A full 32-byte chunk gives a 35-byte payload before wrapping, and a 4-byte last chunk gives
     * 7 bytes.
     */
    @Override
    public byte[] toBytes() {
        byte[] sendData;
        byte[] result = null;
        int offset = 0;

        int dataLen = fileData.length + 1 + 2;
        sendData = new byte[dataLen];
        //请求代码 0x00  0x01  0x02
        sendData[offset++] = requestCode;
        byte[] arrayLen = ByteUtils.shortToBytes(lsbAndMsb);
        sendData[offset++] = arrayLen[0];
        sendData[offset++] = arrayLen[1];
        System.arraycopy(fileData, 0, sendData, offset, fileData.length);

        Logger.log(TAG, toString());
        result = PackageCodec.buildPacket(dataTypeHex, sendData);
        Logger.log(TAG, HexUtils.bytesToHex(result));

        return result;
    }

    /**
     * A three-byte payload: the request code followed by the two lsbAndMsb bytes, with fileData
     * ignored.
     */
    public byte[] buildSizePacket() {
        byte[] sendData;
        byte[] result = null;
        int offset = 0;

        int dataLen = 1 + 2;
        sendData = new byte[dataLen];
        //请求代码 0x00  0x01  0x02
        sendData[offset++] = requestCode;
        //数据长度
        byte[] arrayLen = ByteUtils.shortToBytes(lsbAndMsb);
        sendData[offset++] = arrayLen[0];
        sendData[offset++] = arrayLen[1];

        Logger.log(TAG, toString());
        result = PackageCodec.buildPacket(dataTypeHex, sendData);
        Logger.log(TAG, HexUtils.bytesToHex(result));

        return result;
    }

    /**
     * A one-byte payload holding only the request code. lsbAndMsb and fileData are not used here.
     */
    public byte[] buildStartPacket() {
        byte[] sendData;
        byte[] result;
        int offset = 0;

        int dataLen = 1;
        sendData = new byte[dataLen];
        //请求代码 0x00  0x01  0x02
        sendData[offset++] = requestCode;
        Logger.log(TAG, toString());
        result = PackageCodec.buildPacket(dataTypeHex, sendData);
        Logger.log(TAG, HexUtils.bytesToHex(result));

        return result;
    }

}
