/*
 * Decodes a four-byte radar payload into four unsigned values for the left front, right front,
 * left rear and right rear positions, then logs them.
 */
package com.ixvivik.txq.command.receive;

import com.ixvivik.txq.bean.PackageData;
import com.ixvivik.txq.command.BaseReceiveData;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;

/**
 * 车门雷达信息
 */
public class BarMsgData0x01 extends BaseReceiveData {

    private int lfbar;
    private int rfbar;
    private int lrbar;
    private int rrbar;


    @Override
    public void setDataType(PackageData packageData) {
        super.setDataType(packageData);
        String datas = packageData.getDatas();
        Logger.info(TAG, " datas :" + datas);
        //数据内容转换为字节数组
        byte[] bytes = HexUtils.hexToBytes(datas);
        // Masking with 0xFF yields 0 to 255, so byte 0xC8 (-56) becomes 200. A payload under four
        // bytes throws ArrayIndexOutOfBoundsException.
        lfbar = bytes[0]& 0xFF;
        rfbar = bytes[1]& 0xFF;
        lrbar = bytes[2]& 0xFF;
        rrbar = bytes[3]& 0xFF;

        Logger.info(TAG, toString());
    }

    @Override
    public String toString() {
        return "BarMsgData0x01{" +
                "TAG='" + TAG + '\'' +
                ", lfbar=" + lfbar +
                ", lrbar=" + lrbar +
                ", rfbar=" + rfbar +
                ", rrbar=" + rrbar +
                '}';
    }
}
