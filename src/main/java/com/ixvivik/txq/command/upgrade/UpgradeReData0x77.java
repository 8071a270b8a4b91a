/*
 * Parses the reply to an upgrade packet. The hex payload from PackageData is turned into bytes,
 * and ByteUtils.bytesToIntLittleEndian combines them into the single int lsbAndMsb. UpgradeManager
 * treats that value either as a status code or as the index of the next chunk to send.
 */
package com.ixvivik.txq.command.upgrade;

import com.ixvivik.txq.bean.PackageData;
import com.ixvivik.txq.command.BaseReceiveData;
import com.ixvivik.txq.util.ByteUtils;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;

public class UpgradeReData0x77 extends BaseReceiveData {

    public int lsbAndMsb;

    @Override
    public void setDataType(PackageData packageData) {
        super.setDataType(packageData);
        String datas = packageData.getDatas();
        Logger.log(TAG, "datas " + datas);
        byte[] recDatas = HexUtils.hexToBytes(datas);
        lsbAndMsb = ByteUtils.bytesToIntLittleEndian(recDatas, 0, recDatas.length);
    }

    @Override
    public String toString() {
        return "UpgradeReData0x77{" +
                "lsbAndMsb=" + lsbAndMsb +
                '}';
    }

}
