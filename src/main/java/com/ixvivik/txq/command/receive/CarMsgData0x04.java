/*
 * Decodes a fifteen-byte car status payload at fixed offsets: single-byte fields at 0 to 5 and 12
 * to 14, a four-byte odometer at 6 to 9 read by bytesToIntBigEndian, and a two-byte range at 10 to
 * 11. Six status bytes are kept private, each with a binary-string copy, and the getters split
 * them into bit holders built fresh on each call. setDataType must run first; before it, every raw
 * byte is 0 and the string fields are null.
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
public class CarMsgData0x04 extends BaseReceiveData {
    //档位
    private byte gear;
    /**
     * gear stays private; callers read it through this string or through getGearBits.
     */
    public String gearBinary;
    //电量百分比
    public byte powerPercent;
    //外面温度
    public byte outTemp;
    //跟车距离
    private byte followingDistance;
    public String followingDistanceBinary;
    //大灯状态
    private byte bigLampState;
    public String bigLampStateBinary;
    //限速标志
    public byte limitSpeedFlag;
    //总公里数
    public int odoGraph;
    //剩余可续航里程
    public short range;
    //车载状态
    private byte carState1;
    public String carState1Binary;
    //车载状态
    private byte carState2;
    public String carState2Binary;
    //车门状态
    private byte doorState;
    /**
     * Unlike the other binary strings, this one is private and appears only in toString.
     */
    private String doorStateBinary;

    @Override
    public void setDataType(PackageData packageData) {
        super.setDataType(packageData);
        String datas = packageData.getDatas();
        Logger.info(TAG, "datas : " + datas);
        //数据内容转换为字节数组
        byte[] bytes = HexUtils.hexToBytes(datas);
        // Offsets reach index 14, so a payload under fifteen bytes throws no later than bytes[14].
        // Fields assigned before the failure keep their new values.
        gear = bytes[0];

        // toBinaryString sees the sign-extended int: 0x05 gives 101 with no leading zeros, while
        // 0x81 gives 32 digits, 11111111111111111111111110000001.
        gearBinary = Integer.toBinaryString(gear);

        // powerPercent and outTemp stay signed, so raw 0x80 to 0xFF read as -128 to -1; for
        // example, 0xF6 gives -10.
        powerPercent = bytes[1];
        outTemp = bytes[2];

        followingDistance = bytes[3];
        followingDistanceBinary = Integer.toBinaryString(followingDistance);

        bigLampState = bytes[4];
        bigLampStateBinary = Integer.toBinaryString(bigLampState);

        // limitSpeedFlag is kept whole and signed, with no bit getter.
        limitSpeedFlag = bytes[5];
        // Bytes 6 to 9 form the odometer and bytes 10 to 11 the range, which is stored as a signed
        // short.
        odoGraph = ByteUtils.bytesToIntBigEndian(bytes, 6, 4);
        range = ByteUtils.bytesToShort(bytes,10, 2);

        carState1 = bytes[12];
        carState1Binary = Integer.toBinaryString(carState1);

        // carState2 and doorState follow the same raw-plus-binary pattern as carState1.
        carState2 = bytes[13];
        carState2Binary = Integer.toBinaryString(carState2);

        doorState = bytes[14];
        doorStateBinary = Integer.toBinaryString(doorState);


        Logger.info(TAG, toString());
    }

    @Override
    public String toString() {
        return "CarMsgData0x04{" +
                "gear=" + gear +
                ", gearBinary='" + gearBinary + '\'' +
                ", powerPercent=" + powerPercent +
                ", outTemp=" + outTemp +
                ", followingDistance=" + followingDistance +
                ", followingDistanceBinary='" + followingDistanceBinary + '\'' +
                ", bigLampState=" + bigLampState +
                ", bigLampStateBinary='" + bigLampStateBinary + '\'' +
                ", limitSpeedFlag=" + limitSpeedFlag +
                ", odoGraph=" + odoGraph +
                ", range=" + range +
                ", carState1=" + carState1 +
                ", carState1Binary='" + carState1Binary + '\'' +
                ", carState2=" + carState2 +
                ", carState2Binary='" + carState2Binary + '\'' +
                ", doorState=" + doorState +
                ", doorStateBinary='" + doorStateBinary + '\'' +
                '}';
    }

    /**
     * Bits 7 to 4 come out one by one and bits 0 to 3 as one number. For example, gear 0x93
     * (binary 10010011) gives low 3, and among bits 7 to 4 only bits 7 and 4 are set.
     */
    public GearBits getGearBits(){
        //位角标
        int bitIndex7 = ByteUtils.getBit(gear, 7);
        int bitIndex6 = ByteUtils.getBit(gear, 6);
        int bitIndex5 = ByteUtils.getBit(gear, 5);
        int bitIndex4 = ByteUtils.getBit(gear, 4);
        //第0~3位
        int low = gear & 0xF;
        return new GearBits(bitIndex7, bitIndex6, bitIndex5, bitIndex4, low);
    }

    /**
     * Only bit 7 and the low nibble are taken; bits 4 to 6 are dropped, so 0x85 and 0xF5 both give
     * low 5.
     */
    public FollowingDistanceBits getFollowingDistanceBits(){
        //位角标
        int bitIndex7 = ByteUtils.getBit(followingDistance, 7);
        //第0~3位
        int low = followingDistance & 0xF;
        return new FollowingDistanceBits(bitIndex7, low);
    }

    /**
     * All eight bits go into BigLampBits, passed from bit 7 down to bit 0 to match the constructor
     * order.
     */
    public BigLampBits getBigLampBits(){
        //位角标
        int bitIndex7 = ByteUtils.getBit(bigLampState, 7);
        int bitIndex6 = ByteUtils.getBit(bigLampState, 6);
        int bitIndex5 = ByteUtils.getBit(bigLampState, 5);
        int bitIndex4 = ByteUtils.getBit(bigLampState, 4);
        int bitIndex3 = ByteUtils.getBit(bigLampState, 3);
        int bitIndex2 = ByteUtils.getBit(bigLampState, 2);
        int bitIndex1 = ByteUtils.getBit(bigLampState, 1);
        int bitIndex0 = ByteUtils.getBit(bigLampState, 0);
        return new BigLampBits(bitIndex7, bitIndex6, bitIndex5, bitIndex4, bitIndex3, bitIndex2, bitIndex1, bitIndex0);
    }

    /**
     * Same eight-bit split as getBigLampBits, applied to carState1.
     */
    public CarState1Bits getCarState1Bits(){
        //位角标
        int bitIndex7 = ByteUtils.getBit(carState1, 7);
        int bitIndex6 = ByteUtils.getBit(carState1, 6);
        int bitIndex5 = ByteUtils.getBit(carState1, 5);
        int bitIndex4 = ByteUtils.getBit(carState1, 4);
        int bitIndex3 = ByteUtils.getBit(carState1, 3);
        int bitIndex2 = ByteUtils.getBit(carState1, 2);
        int bitIndex1 = ByteUtils.getBit(carState1, 1);
        int bitIndex0 = ByteUtils.getBit(carState1, 0);
        return new CarState1Bits(bitIndex7, bitIndex6, bitIndex5, bitIndex4, bitIndex3, bitIndex2, bitIndex1, bitIndex0);
    }

    /**
     * Like getFollowingDistanceBits, this takes only bit 7 and the low nibble, so 0x2C gives low
     * 12.
     */
    public CarState2Bits getCarState2Bits(){
        //位角标
        int bitIndex7 = ByteUtils.getBit(carState2, 7);
        //第0~3位
        int low = carState2 & 0xF;
        return new CarState2Bits(bitIndex7, low);
    }

    /**
     * Eight-bit split of the door byte, in the same order as getBigLampBits.
     */
    public DoorStateBits getDoorStateBits(){
        //位角标
        int bitIndex7 = ByteUtils.getBit(doorState, 7);
        int bitIndex6 = ByteUtils.getBit(doorState, 6);
        int bitIndex5 = ByteUtils.getBit(doorState, 5);
        int bitIndex4 = ByteUtils.getBit(doorState, 4);
        int bitIndex3 = ByteUtils.getBit(doorState, 3);
        int bitIndex2 = ByteUtils.getBit(doorState, 2);
        int bitIndex1 = ByteUtils.getBit(doorState, 1);
        int bitIndex0 = ByteUtils.getBit(doorState, 0);
        return new DoorStateBits(bitIndex7, bitIndex6, bitIndex5, bitIndex4, bitIndex3, bitIndex2, bitIndex1, bitIndex0);
    }

    /**
     * 档位
     */
    public static class GearBits{
        //第7位
        public int bit7;
        //第6位
        public int bit6;
        //第5位
        public int bit5;
        //第4位
        public int bit4;
        //第0~3位
        public int low;

        /**
         * Stores the values as given; nothing here checks that the bits are 0 or 1 or that low
         * fits a nibble.
         */
        public GearBits(int bit7, int bit6, int bit5, int bit4, int low) {
            this.bit7 = bit7;
            this.bit6 = bit6;
            this.bit5 = bit5;
            this.bit4 = bit4;
            this.low = low;
        }
    }

    /**
     * 跟车距离
     */
    public static class FollowingDistanceBits{
        //第7位
        public int bit7;
        //第0~3位
        public int low;

        /**
         * Filled by getFollowingDistanceBits; low never exceeds 15 because of the 0xF mask.
         */
        public FollowingDistanceBits(int bit7, int low) {
            this.bit7 = bit7;
            this.low = low;
        }
    }

    /**
     * 大灯状态
     */
    public static class BigLampBits{
        /**
         * Each bitN field holds what ByteUtils.getBit returned for bit N of bigLampState.
         */
        public int bit7;
        public int bit6;
        public int bit5;
        public int bit4;
        public int bit3;
        public int bit2;
        public int bit1;
        public int bit0;

        public BigLampBits(int bit7, int bit6, int bit5, int bit4, int bit3, int bit2, int bit1, int bit0) {
            this.bit7 = bit7;
            this.bit6 = bit6;
            this.bit5 = bit5;
            this.bit4 = bit4;
            this.bit3 = bit3;
            this.bit2 = bit2;
            this.bit1 = bit1;
            this.bit0 = bit0;
        }
    }
    /**
     * 车载状态1
     */
    public static class CarState1Bits{
        /**
         * Same layout as BigLampBits, filled from carState1.
         */
        public int bit7;
        public int bit6;
        public int bit5;
        public int bit4;
        public int bit3;
        public int bit2;
        public int bit1;
        public int bit0;

        public CarState1Bits(int bit7, int bit6, int bit5, int bit4, int bit3, int bit2, int bit1, int bit0) {
            this.bit7 = bit7;
            this.bit6 = bit6;
            this.bit5 = bit5;
            this.bit4 = bit4;
            this.bit3 = bit3;
            this.bit2 = bit2;
            this.bit1 = bit1;
            this.bit0 = bit0;
        }
    }
    /**
     * 车载状态2
     */
    public static class CarState2Bits{
        //第7位
        public int bit7;
        //第0~3位
        public int low;

        /**
         * Filled by getCarState2Bits with bit 7 and the low nibble of carState2.
         */
        public CarState2Bits(int bit7, int low) {
            this.bit7 = bit7;
            this.low = low;
        }
    }
    /**
     * 车门状态
     */
    public static class DoorStateBits{
        /**
         * Same layout as BigLampBits, filled from doorState.
         */
        public int bit7;
        public int bit6;
        public int bit5;
        public int bit4;
        public int bit3;
        public int bit2;
        public int bit1;
        public int bit0;

        public DoorStateBits(int bit7, int bit6, int bit5, int bit4, int bit3, int bit2, int bit1, int bit0) {
            this.bit7 = bit7;
            this.bit6 = bit6;
            this.bit5 = bit5;
            this.bit4 = bit4;
            this.bit3 = bit3;
            this.bit2 = bit2;
            this.bit1 = bit1;
            this.bit0 = bit0;
        }
    }
}
