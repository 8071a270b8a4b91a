/*
 * Decodes key and dock settings into one raw byte per position and exposes each as a ButtonStatus
 * that splits bit 7 from bits 0 to 6. Bytes 0 to 3 (S, T, A, R) are required. X and the three dock
 * bytes are read only when the payload is long enough; otherwise they stay 0 and their status
 * value reads 0.
 */
package com.ixvivik.txq.command.receive;

import com.ixvivik.txq.bean.PackageData;
import com.ixvivik.txq.command.BaseReceiveData;
import com.ixvivik.txq.util.ByteUtils;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.Logger;

/**
 * 按键设置信息
 */
public class ButtonSettingData0x10 extends BaseReceiveData {
    //S、T、A、R、X
    private byte buttonS;
    private byte buttonT;
    private byte buttonA;
    private byte buttonR;
    private byte buttonX;
    private byte dockLeft;
    private byte dockCenter;
    private byte dockRight;


    @Override
    public void setDataType(PackageData packageData) {
        super.setDataType(packageData);
        String datas = packageData.getDatas();
        Logger.info(TAG, " datas :" + datas);
        //数据内容转换为字节数组
        byte[] bytes = HexUtils.hexToBytes(datas);
        // Bytes are stored signed and unmasked. Only the getters split them, and the 0x7F mask
        // there makes the sign irrelevant.
        buttonS = bytes[0];
        buttonT = bytes[1];
        buttonA = bytes[2];
        buttonR = bytes[3];
        // Each length check guards one optional index, so a five-byte payload sets buttonX and
        // leaves the dock bytes at 0.
        if(bytes.length > 4){
            buttonX = bytes[4];
        }
        if(bytes.length > 5){
            dockLeft = bytes[5];
        }
        if(bytes.length > 6){
            dockCenter = bytes[6];
        }
        if(bytes.length > 7){
            dockRight = bytes[7];
        }

        Logger.info(TAG, toString());
    }

    /**
     * flag is ByteUtils.getBit at index 7, and value keeps the low seven bits. For example,
     * buttonA 0x85 (-123) gives value 5, because the 0x7F mask drops the sign.
     */
    public ButtonStatus getButtonAStatus(){
        //位角标7
        int flag = ByteUtils.getBit(buttonA, 7);
        int value = buttonA & 0x7F;
        return new ButtonStatus(flag, value);
    }

    /**
     * Same split as getButtonAStatus, applied to buttonR; each call returns a new ButtonStatus.
     */
    public ButtonStatus getButtonRStatus(){
        //位角标7
        int flag = ByteUtils.getBit(buttonR, 7);
        int value = buttonR & 0x7F;
        return new ButtonStatus(flag, value);
    }

    public ButtonStatus getButtonSStatus(){
        //位角标7
        int flag = ByteUtils.getBit(buttonS, 7);
        int value = buttonS & 0x7F;
        return new ButtonStatus(flag, value);
    }

    public ButtonStatus getButtonTStatus(){
        //位角标7
        int flag = ByteUtils.getBit(buttonT, 7);
        int value = buttonT & 0x7F;
        return new ButtonStatus(flag, value);
    }

    public ButtonStatus getButtonXStatus(){
        //位角标7
        int flag = ByteUtils.getBit(buttonX, 7);
        int value = buttonX & 0x7F;
        return new ButtonStatus(flag, value);
    }

    /**
     * Dock getters use the same split. dockCenter is read only from payloads of at least seven
     * bytes, so shorter ones give value 0.
     */
    public ButtonStatus getDockCenterStatus(){
        //位角标7
        int flag = ByteUtils.getBit(dockCenter, 7);
        int value = dockCenter & 0x7F;
        return new ButtonStatus(flag, value);
    }

    public ButtonStatus getDockLeftStatus(){
        //位角标7
        int flag = ByteUtils.getBit(dockLeft, 7);
        int value = dockLeft & 0x7F;
        return new ButtonStatus(flag, value);
    }
    public ButtonStatus getDockRightStatus(){
        //位角标7
        int flag = ByteUtils.getBit(dockRight, 7);
        int value = dockRight & 0x7F;
        return new ButtonStatus(flag, value);
    }

    @Override
    public String toString() {
        return "ButtonSettingData0x10{" +
                "buttonS=" + buttonS +
                ", buttonT=" + buttonT +
                ", buttonA=" + buttonA +
                ", buttonR=" + buttonR +
                ", buttonX=" + buttonX +
                ", dockLeft=" + dockLeft +
                ", dockCenter=" + dockCenter +
                ", dockRight=" + dockRight +
                '}';
    }

    /**
     * Holds ints copied in one getter call; changing them does not alter the stored byte.
     */
    public static class ButtonStatus{
        //第7位
        public int flag;
        //第0~6位
        public int value;

        public ButtonStatus(int flag, int value) {
            this.flag = flag;
            this.value = value;
        }
    }

}
