/*
 * Sends a dynamic reply code under command "8A". toBytes uses the bytes of the string directly as
 * the payload, with no fixed length, and setDataType rebuilds the string from the hex payload of a
 * packet.
 */
package com.ixvivik.txq.command.send;

import com.ixvivik.txq.bean.PackageData;
import com.ixvivik.txq.command.BaseSendData;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.PackageCodec;

/**
 * 回复动态码
 */
public class DynamicCodeData0x8A extends BaseSendData {
    private String dynamicReplyCode;

    public DynamicCodeData0x8A(String dynamicReplyCode) {
        this.dynamicReplyCode = dynamicReplyCode;
    }

    @Override
    public void setDataType(PackageData packetData) {
        super.setDataType(packetData);
        byte[] bytes = HexUtils.hexToBytes(packetData.getDatas());
        // new String decodes with the platform default charset, so it matches getBytes in toBytes
        // only when both sides share that charset.
        dynamicReplyCode = new String(bytes);
    }

    @Override
    public byte[] toBytes() {
        super.toBytes();
        Logger.log(TAG, toString());
        // getBytes uses the platform default charset, and a null dynamicReplyCode throws
        // NullPointerException here.
        byte[] packetBytes = PackageCodec.buildPacket("8A", dynamicReplyCode.getBytes());
        Logger.log(TAG, HexUtils.bytesToHex(packetBytes));
        return packetBytes;
    }

    @Override
    public String toString() {
        return "DynamicCodeData0x8A{" +
                "CMD='8A'" +
                ", dynamicReplyCode='" + dynamicReplyCode + '\'' +
                '}';
    }
}
