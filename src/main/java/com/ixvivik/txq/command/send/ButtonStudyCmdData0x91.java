/*
 * Represents the 0x91 command as a command value and a parameter value. toBytes turns them into a
 * two-byte payload framed under code "91", and setDataType reloads them from the first two bytes
 * of the hex payload of a packet.
 */
package com.ixvivik.txq.command.send;

import com.ixvivik.txq.bean.PackageData;
import com.ixvivik.txq.command.BaseSendData;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.PackageCodec;

/**
 * 学习按钮命令
 */
public class ButtonStudyCmdData0x91 extends BaseSendData {
    private int cmdValue;
    private int paramValue;

    public ButtonStudyCmdData0x91(int cmdValue, int paramValue) {
        this.cmdValue = cmdValue;
        this.paramValue = paramValue;
    }

    @Override
    public void setDataType(PackageData packetData) {
        super.setDataType(packetData);
        byte[] bytes = HexUtils.hexToBytes(packetData.getDatas());
        // Bytes are signed, so a payload byte of 0x90 yields -112 here, not 144.
        cmdValue = bytes[0];
        paramValue = bytes[1];
    }

    @Override
    public byte[] toBytes() {
        super.toBytes();
        // The narrowing casts keep only the low byte, so an int of 257 is sent as 1.
        byte[] data = new byte[]{(byte) cmdValue, (byte) paramValue};
        Logger.log(TAG, toString());
        return PackageCodec.buildPacket("91", data);
    }

    @Override
    public String toString() {
        return "ButtonStudyCmdData0x91{" +
                "CMD='91'" +
                ", cmdValue='" + cmdValue + '\'' +
                ", paramValue='" + paramValue + '\'' +
                '}';
    }
}
