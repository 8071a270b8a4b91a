/*
 * Decodes the hex payload of a received packet into the dynamicCode text. setDataType turns the
 * hex string into bytes, turns those bytes into a string, and logs both the raw hex and the
 * result.
 */
package com.ixvivik.txq.command.receive;

import com.ixvivik.txq.bean.PackageData;
import com.ixvivik.txq.command.BaseReceiveData;
import com.ixvivik.txq.util.ByteUtils;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;

/**
 * 回传动态码
 */
public class DynamicCodeData0x22 extends BaseReceiveData {
    /**
     * Stays null until setDataType has run, and holds the decoded payload text.
     */
    public String dynamicCode;

    @Override
    public void setDataType(PackageData packetData) {
        super.setDataType(packetData);
        String datas = packetData.getDatas();
        Logger.log(TAG, "datas : " + datas);
        dynamicCode = ByteUtils.bytesToString(HexUtils.hexToBytes(datas));
        Logger.log(TAG, toString());
    }

    @Override
    public String toString() {
        return "DynamicCodeData0x22{" +
                "dynamicCode=" + dynamicCode +
                '}';
    }
}
