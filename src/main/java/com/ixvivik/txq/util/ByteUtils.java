package com.ixvivik.txq.util;

public class ByteUtils {
    /**
     * 读取第一个字节
     */
    public static byte readFirstByte(byte[] o) {
        return (byte) (o[0] & 0xff);
    }

    /**
     * 以大端方式读取一段bytes，返回int值
     */
    public static int bytesToIntBigEndian(byte[] o, int pos, int len) {
        int num = 0;
        for (int i = pos; i < pos + len; i++) {
            num <<= 8;
            num ^= o[i] & 0xff;
        }
        return num;
    }

    /**
     * 以小端方式读取一段bytes，返回int值
     */
    public static int bytesToIntLittleEndian(byte[] o, int pos, int len) {
        int num = 0;
        for (int i = pos + len - 1; i >= pos; --i) {
            num <<= 8;
            num ^= o[i] & 0xff;
        }
        return num;
    }

    public static short bytesToShort(byte[] o, int pos, int len) {
        short num = 0;
        for (int i = pos; i < pos+len; ++i) {
            num = (short)(num << 8);
            num ^= (short)(o[i] & 0xff);
        }
        return num;
    }

    /**
     * 获取某byte的bit值
     * @param b 待获取bit的byte
     * @param bit 0~7范围，0为低位,7为高位
     */
    public static int getBit(byte b, int bit) {
        return (b >> bit) & 1;
    }

    public static byte[] shortToBytes(short byt){
        byte b = (byte)(byt & 0xff);
        byte b1 = (byte)((byt>>8) & 0xff);
        return new byte[]{b, b1};
    }

    public static String bytesToString(byte[] oos) {
        return new String(oos);
    }



}
