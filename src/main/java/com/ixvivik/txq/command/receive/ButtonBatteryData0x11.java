/*
 * Decodes battery levels for the S, T, A, R and X keys and for three dock positions into unsigned
 * values from 0 to 255. Bytes 0 to 3 are required; the remaining four are read only when present.
 * A four-byte payload therefore parses and leaves X and the dock levels at 0.
 */
package com.ixvivik.txq.command.receive;

import com.ixvivik.txq.bean.PackageData;
import com.ixvivik.txq.command.BaseReceiveData;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;

/**
 * 按键电量
 */
public class ButtonBatteryData0x11 extends BaseReceiveData {
    public int buttonBatteryS;
    public int buttonBatteryT;
    public int buttonBatteryA;
    public int buttonBatteryR;
    public int buttonBatteryX;
    public int dockBatteryLeft;
    public int dockBatteryCenter;
    public int dockBatteryRight;


    @Override
    public void setDataType(PackageData packageData) {
        super.setDataType(packageData);
        String datas = packageData.getDatas();
        Logger.info(TAG, " datas :" + datas);
        //数据内容转换为字节数组
        byte[] bytes = HexUtils.hexToBytes(datas);
        // Masking with 0xFF turns byte 0x9C (-100) into 156.
        buttonBatteryS = bytes[0] & 0xFF;
        buttonBatteryT = bytes[1] & 0xFF;
        buttonBatteryA = bytes[2] & 0xFF;
        buttonBatteryR = bytes[3] & 0xFF;
        // Each check guards one index: a six-byte payload fills X and dockBatteryLeft and leaves
        // center and right untouched.
        if(bytes.length > 4){
            buttonBatteryX = bytes[4] & 0xFF;
        }
        if(bytes.length > 5){
            dockBatteryLeft = bytes[5] & 0xFF;
        }
        if(bytes.length > 6){
            dockBatteryCenter = bytes[6] & 0xFF;
        }
        if(bytes.length > 7){
            dockBatteryRight = bytes[7] & 0xFF;
        }

        Logger.info(TAG, toString());
    }

    @Override
    public String toString() {
        return "ButtonBatteryData0x11{" +
                "buttonBatteryS=" + buttonBatteryS +
                ", buttonBatteryT=" + buttonBatteryT +
                ", buttonBatteryA=" + buttonBatteryA +
                ", buttonBatteryR=" + buttonBatteryR +
                ", buttonBatteryX=" + buttonBatteryX +
                ", dockBatteryLeft=" + dockBatteryLeft +
                ", dockBatteryCenter=" + dockBatteryCenter +
                ", dockBatteryRight=" + dockBatteryRight +
                '}';
    }
}
