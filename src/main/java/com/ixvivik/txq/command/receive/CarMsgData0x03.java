/*
 * Decodes a body signal payload of at least five bytes: a two-byte energy value at offset 0, an
 * unsigned speed byte at offset 2 and a two-byte steering angle at offset 3.
 */
package com.ixvivik.txq.command.receive;

import com.ixvivik.txq.bean.PackageData;
import com.ixvivik.txq.command.BaseReceiveData;
import com.ixvivik.txq.util.ByteUtils;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;

/**
 * 请求车身信号返回的信息
 */
public class CarMsgData0x03 extends BaseReceiveData {
    //加速减速回收能量
    public short recoveredEnergy;
    //车速
    public int carSpeed;
    //方向盘转角
    public short steeringWheelAngle;

    @Override
    public void setDataType(PackageData packageData) {
        super.setDataType(packageData);
        String datas = packageData.getDatas();
        Logger.info(TAG, "datas : " + datas);
        //数据内容转换为字节数组
        byte[] bytes = HexUtils.hexToBytes(datas);
        // Both two-byte fields go through ByteUtils.bytesToShort, so they share its byte order and
        // are held as signed shorts. Only the speed is masked, so 0xFA reads as 250.
        recoveredEnergy = ByteUtils.bytesToShort(bytes,0, 2);
        carSpeed = bytes[2] & 0xFF;
        steeringWheelAngle = ByteUtils.bytesToShort(bytes,3, 2);

        Logger.info(TAG, toString());
    }

    @Override
    public String toString() {
        return "CarMsgData0x03{" +
                "recoveredEnergy=" + recoveredEnergy +
                ", carSpeed=" + carSpeed +
                ", steeringWheelAngle=" + steeringWheelAngle +
                '}';
    }
}
