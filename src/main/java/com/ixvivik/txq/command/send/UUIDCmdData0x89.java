/*
 * Sends a uuid string under command "89". toBytes uses the bytes of the uuid as the whole
 * variable-length payload and logs the framed packet as hex, and setDataType turns the hex payload
 * of a packet back into the string.
 */
package com.ixvivik.txq.command.send;

import com.ixvivik.txq.bean.PackageData;
import com.ixvivik.txq.command.BaseSendData;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.PackageCodec;

/**
 * UUID 命令
 */
public class UUIDCmdData0x89 extends BaseSendData {
    private String uuid;

    public UUIDCmdData0x89(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public void setDataType(PackageData packetData) {
        super.setDataType(packetData);
        byte[] bytes = HexUtils.hexToBytes(packetData.getDatas());
        uuid = new String(bytes);
    }

    @Override
    public byte[] toBytes() {
        super.toBytes();
        // No fixed size or padding is applied here, unlike the 0x82 and 0x93 payloads, so the
        // payload length equals the byte length of the uuid in the default charset.
        byte[] data = uuid.getBytes();
        Logger.log(TAG, toString());
        byte[] packetBytes = PackageCodec.buildPacket("89", data);
        Logger.log(TAG, HexUtils.bytesToHex(packetBytes));
        return packetBytes;
    }

    @Override
    public String toString() {
        return "UUIDCmdData0x89{" +
                "CMD='89'" +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
