/*
 * Decodes the hex payload of a received packet into the uniqueCode string by converting hex to
 * bytes and bytes to text, logging the raw hex and the result.
 */
package com.ixvivik.txq.command.receive;

import com.ixvivik.txq.bean.PackageData;
import com.ixvivik.txq.command.BaseReceiveData;
import com.ixvivik.txq.util.ByteUtils;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;

/**
 * 唯一码
 */
public class UniqueCodeData0x40 extends BaseReceiveData {
    /**
     * Stays null until setDataType has run; callers read it directly after parsing.
     */
    public String uniqueCode;

    @Override
    public void setDataType(PackageData packetData) {
        super.setDataType(packetData);
        String datas = packetData.getDatas();
        Logger.log(TAG, "datas " + datas);
        uniqueCode = ByteUtils.bytesToString(HexUtils.hexToBytes(datas));
        Logger.log(TAG, toString());
    }

    @Override
    public String toString() {
        return "UniqueCodeData0x40{" +
                "uniqueCode='" + uniqueCode + '\'' +
                '}';
    }
}
