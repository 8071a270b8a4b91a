/*
 * Sends a one-byte request under command "90". toBytes wraps cmdValue as the single payload byte
 * and logs the framed packet as hex, while setDataType takes cmdValue from the first byte of the
 * hex payload of a packet.
 */
package com.ixvivik.txq.command.send;

import com.ixvivik.txq.bean.PackageData;
import com.ixvivik.txq.command.BaseSendData;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.PackageCodec;

/**
 * 请求命令
 */
public class RequestCmdData0x90 extends BaseSendData {
    private int cmdValue;

    public RequestCmdData0x90(int cmdValue) {
        this.cmdValue = cmdValue;
    }

    @Override
    public void setDataType(PackageData packetData) {
        super.setDataType(packetData);
        byte[] bytes = HexUtils.hexToBytes(packetData.getDatas());
        // Any bytes after the first are ignored, and the byte is signed, so 0xFF reads back as -1.
        cmdValue = bytes[0];
    }

    @Override
    public byte[] toBytes() {
        super.toBytes();
        // The cast keeps the low eight bits, so 0x1FF is sent as 0xFF.
        byte[] data = new byte[]{(byte) cmdValue};
        Logger.log(TAG, toString());
        byte[] packetBytes = PackageCodec.buildPacket("90", data);
        Logger.log(TAG, HexUtils.bytesToHex(packetBytes));
        return packetBytes;
    }

    @Override
    public String toString() {
        return "RequestCmdData0x90{" +
                "CMD='90'" +
                ", cmdValue=" + cmdValue +
                '}';
    }
}
