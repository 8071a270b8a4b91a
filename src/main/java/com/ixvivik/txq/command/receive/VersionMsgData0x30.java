/*
 * Decodes a received version payload into two strings. versionCodeName comes from every byte of
 * the payload, and versionCode comes from bytes 10 to 14 only, trimmed.
 */
package com.ixvivik.txq.command.receive;

import com.ixvivik.txq.bean.PackageData;
import com.ixvivik.txq.command.BaseReceiveData;
import com.ixvivik.txq.util.ByteUtils;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;

import java.util.Arrays;

/**
 * 版本号信息
 */
public class VersionMsgData0x30 extends BaseReceiveData {

    public String versionCodeName;
    public String versionCode;

    @Override
    public void setDataType(PackageData packetData) {
        super.setDataType(packetData);
        String datas = packetData.getDatas();
        Logger.log(TAG, "datas : " + datas);
        byte[] bytes = HexUtils.hexToBytes(datas);
        versionCodeName = ByteUtils.bytesToString(bytes);
        // copyOfRange takes indices 10 to 14. A payload shorter than 10 bytes throws
        // ArrayIndexOutOfBoundsException, and a payload of 10 to 14 bytes is padded with zero
        // bytes up to five.
        bytes = Arrays.copyOfRange(bytes, 10, 15);
        versionCode = ByteUtils.bytesToString(bytes);
        // trim drops leading and trailing characters at or below U+0020, so spaces or NUL padding
        // around the text are removed.
        versionCode = versionCode.trim();
        Logger.log(TAG, toString());
    }

    @Override
    public String toString() {
        return "VersionMsgData0x30{" +
                "versionCodeName='" + versionCodeName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                '}';
    }
}
