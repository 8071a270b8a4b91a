/*
 * Holds a two-byte 0x98 command made of a command value and a parameter value. toBytes wraps them
 * into a packet through PackageCodec.buildPacket, and setDataType reads them back from the hex
 * payload of a packet. Whichever of the constructor or setDataType ran last supplies the values.
 */
package com.ixvivik.txq.command.send;

import com.ixvivik.txq.bean.PackageData;
import com.ixvivik.txq.command.BaseSendData;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.PackageCodec;

/**
 * Boss 按钮命令
 */
public class BossButtonCmdData0x98 extends BaseSendData {
    private int cmdValue;
    private int paramValue;

    public BossButtonCmdData0x98(int cmdValue, int paramValue) {
        this.cmdValue = cmdValue;
        this.paramValue = paramValue;
    }

    @Override
    public void setDataType(PackageData packetData) {
        super.setDataType(packetData);
        byte[] bytes = HexUtils.hexToBytes(packetData.getDatas());
        // Bytes are signed, so a sent 200 (0xC8) reads back as -56. The payload needs at least two
        // bytes.
        cmdValue = bytes[0];
        paramValue = bytes[1];
    }

    @Override
    public byte[] toBytes() {
        super.toBytes();
        // The casts keep only the low eight bits, so 300 is sent as 44 and -1 as 0xFF.
        byte[] data = new byte[]{(byte) cmdValue, (byte) paramValue};
        Logger.log(TAG, toString());
        return PackageCodec.buildPacket("98", data);
    }

    @Override
    public String toString() {
        return "BossButtonCmdData0x98{" +
                "CMD='98'" +
                ", cmdValue='" + cmdValue + '\'' +
                ", paramValue='" + paramValue + '\'' +
                '}';
    }
}
