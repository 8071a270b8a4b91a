/*
 * Decodes a four-byte car function payload: two unsigned durations, a byte split into a state bit
 * and a 0 to 127 count, and an unsigned speed.
 */
package com.ixvivik.txq.command.receive;

import com.ixvivik.txq.bean.PackageData;
import com.ixvivik.txq.command.BaseReceiveData;
import com.ixvivik.txq.util.ByteUtils;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;

/**
 * 车门落锁充电时长、开前盖时长、自动驻车状态、自动跟车状态
 */
public class CarFunctionMsgData0x41 extends BaseReceiveData {
    //落锁充电时长
    public int lrDoorUnlockRechargeTime;
    //开前盖时长
    public int lfDoorOpenFrontCoverTime;
    //第7位
    public int apState;
    // 0-127
    public int apSecond;
    //0-255
    public int apSpeed;



    @Override
    public void setDataType(PackageData packageData) {
        super.setDataType(packageData);
        String datas = packageData.getDatas();
        Logger.info(TAG, " datas :" + datas);
        //数据内容转换为字节数组
        byte[] bytes = HexUtils.hexToBytes(datas);
        lrDoorUnlockRechargeTime = bytes[0] & 0xFF;
        lfDoorOpenFrontCoverTime = bytes[1] & 0xFF;
        // Byte 2 carries two fields: bit 7 goes to apState and bits 0 to 6 go to apSecond, so 0xA5
        // gives apSecond 37.
        apState = ByteUtils.getBit(bytes[2], 7);
        apSecond = bytes[2] & 0x7F;

        apSpeed = bytes[3] & 0xFF;

        Logger.info(TAG, toString());
    }

    /**
     * Only the two durations are printed; the ap fields do not appear in the log line.
     */
    @Override
    public String toString() {
        return "CarFunctionMsgData0x41{" +
                "lrDoorUnlockRechargeTime=" + lrDoorUnlockRechargeTime +
                ", lfDoorOpenFrontCoverTime=" + lfDoorOpenFrontCoverTime +
                '}';
    }
}
