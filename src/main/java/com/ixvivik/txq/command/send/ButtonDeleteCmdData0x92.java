/*
 * Holds a two-byte 0x92 command made of a command value and a parameter value. toBytes packs them
 * and frames them under code "92" with PackageCodec.buildPacket, and setDataType fills them from
 * the hex payload of a packet instead.
 */
package com.ixvivik.txq.command.send;

import com.ixvivik.txq.bean.PackageData;
import com.ixvivik.txq.command.BaseSendData;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.PackageCodec;

/**
 * 删除按钮命令
 */
public class ButtonDeleteCmdData0x92 extends BaseSendData {
    private int cmdValue;
    private int paramValue;

    public ButtonDeleteCmdData0x92(int cmdValue, int paramValue) {
        this.cmdValue = cmdValue;
        this.paramValue = paramValue;
    }

    @Override
    public void setDataType(PackageData packetData) {
        super.setDataType(packetData);
        byte[] bytes = HexUtils.hexToBytes(packetData.getDatas());
        // Reads the first two payload bytes as signed values, so 0xFF comes back as -1 rather than
        // 255. A payload of fewer than two bytes throws.
        cmdValue = bytes[0];
        paramValue = bytes[1];
    }

    @Override
    public byte[] toBytes() {
        super.toBytes();
        // Only the low byte of each int is kept, so 256 becomes 0 and 255 becomes 0xFF.
        byte[] data = new byte[]{(byte) cmdValue, (byte) paramValue};
        Logger.log(TAG, toString());
        return PackageCodec.buildPacket("92", data);
    }

    @Override
    public String toString() {
        return "ButtonStudyCmdData0x92{" +
                "CMD='92'" +
                ", cmdValue='" + cmdValue + '\'' +
                ", paramValue='" + paramValue + '\'' +
                '}';
    }
}
