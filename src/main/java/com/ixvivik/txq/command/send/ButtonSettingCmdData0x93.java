/*
 * Builds or parses a 0x93 packet whose payload is two single-byte values followed by a uuid
 * string. toBytes lays out a fixed 18-byte payload and frames it with PackageCodec.buildPacket,
 * and setDataType does the reverse from the hex payload of a packet.
 */
package com.ixvivik.txq.command.send;

import com.ixvivik.txq.bean.PackageData;
import com.ixvivik.txq.command.BaseSendData;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.PackageCodec;

import java.util.Arrays;

/**
 * 设置按钮命令
 */
public class ButtonSettingCmdData0x93 extends BaseSendData {
    private int cmdValue;
    private int paramValue;
    private String uuid;

    public ButtonSettingCmdData0x93(int cmdValue, int paramValue, String uuid) {
        this.cmdValue = cmdValue;
        this.paramValue = paramValue;
        this.uuid = uuid;
    }

    @Override
    public void setDataType(PackageData packetData) {
        super.setDataType(packetData);
        byte[] bytes = HexUtils.hexToBytes(packetData.getDatas());
        cmdValue = bytes[0];
        paramValue = bytes[1];
        // Everything after byte 1 becomes the uuid, including any zero padding, which new String
        // keeps as NUL characters.
        byte[] data = Arrays.copyOfRange(bytes, 2, bytes.length);
        uuid = new String(data);
    }

    @Override
    public byte[] toBytes() {
        super.toBytes();

        // The layout puts cmdValue at 0, paramValue at 1 and up to 16 uuid bytes after them. A
        // shorter uuid leaves trailing zero bytes, and one longer than 16 bytes makes arraycopy
        // throw IndexOutOfBoundsException.
        byte[] data = new byte[18];
        data[0] = (byte) cmdValue;
        data[1] = (byte) paramValue;
        byte[] bytes = uuid.getBytes();
        System.arraycopy(bytes, 0, data, 2, bytes.length);

        Logger.log(TAG, toString());
        return PackageCodec.buildPacket("93", data);
    }

    @Override
    public String toString() {
        return "ButtonSettingCmdData0x93{" +
                "CMD='93'" +
                ", cmdValue=" + cmdValue +
                ", paramValue=" + paramValue +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
