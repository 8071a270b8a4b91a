/*
 * Carries a control command made of a command value, a parameter value and a uuid string, sent
 * under code "82". toBytes writes them into an 18-byte payload, logs at several points, and
 * returns the framed packet from PackageCodec.buildPacket. setDataType parses the same layout back
 * from the hex payload of a packet.
 */
package com.ixvivik.txq.command.send;

import com.ixvivik.txq.bean.PackageData;
import com.ixvivik.txq.command.BaseSendData;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.PackageCodec;

import java.util.Arrays;

/**
 * 控制指令及UUID
 */
public class ControlCmdData0x82 extends BaseSendData {
    private int cmdValue;
    private int paramValue;
    private String uuid;

    public ControlCmdData0x82(int cmdValue, int paramValue, String uuid) {
        this.cmdValue = cmdValue;
        this.paramValue = paramValue;
        this.uuid = uuid;
    }

    /**
     * Leaves cmdValue and paramValue at 0 and uuid null, so setDataType must run before toBytes,
     * or uuid.getBytes() throws NullPointerException.
     */
    public ControlCmdData0x82() {
    }

    @Override
    public void setDataType(PackageData packetData) {
        super.setDataType(packetData);
        byte[] bytes = HexUtils.hexToBytes(packetData.getDatas());
        cmdValue = bytes[0];
        paramValue = bytes[1];
        // The uuid runs from byte 2 to the end, so a payload of exactly two bytes gives an empty
        // uuid and any zero padding stays in the string.
        byte[] data = Arrays.copyOfRange(bytes, 2, bytes.length);//uuid
        uuid = new String(data);
    }

    @Override
    public byte[] toBytes() {
        super.toBytes();
        Logger.log(TAG, "cmdValue ：" + cmdValue + " paramValue ：" + paramValue + " uuid ：" + uuid);
        // Byte 0 holds cmdValue and byte 1 holds paramValue, each cut to its low eight bits. Bytes
        // 2 to 17 hold up to 16 uuid bytes, zero-filled if the uuid is shorter, and a longer uuid
        // makes arraycopy throw.
        byte[] data = new byte[18];
        data[0] = (byte) cmdValue;
        data[1] = (byte) paramValue;
        Logger.log(TAG, "uuid " + uuid);
        Logger.log(TAG, "uuid.HexUtil " + HexUtils.bytesToHex(uuid.getBytes()));
        byte[] bytes = uuid.getBytes();
        System.arraycopy(bytes, 0, data, 2, bytes.length);
        Logger.log(TAG, toString());
        byte[] packetBytes = PackageCodec.buildPacket("82", data);
        Logger.log(TAG, HexUtils.bytesToHex(packetBytes));
        return packetBytes;
    }

    @Override
    public String toString() {
        return "ControlCmdData0x82{" +
                "CMD='" + "82" + '\'' +
                ", cmdValue=" + cmdValue +
                ", paramValue=" + paramValue +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
