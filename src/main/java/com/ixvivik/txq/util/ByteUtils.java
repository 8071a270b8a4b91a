/*
 * Static helpers that read unsigned bytes into ints and shorts in either byte order, test single
 * bits and split a short into two bytes.
 */
package com.ixvivik.txq.util;

public class ByteUtils {
    /**
     * 读取第一个字节
     */
    public static byte readFirstByte(byte[] bytes) {
        return (byte) (bytes[0] & 0xff);
    }

    /**
     * 以大端方式读取一段bytes，返回int值
     */
    public static int bytesToIntBigEndian(byte[] bytes, int pos, int len) {
        int num = 0;
        for (int i = pos; i < pos + len; i++) {
            // Shift, then XOR: the low byte is zero after the shift, so XOR acts as OR. Bytes 01
            // 02 give 0x0102 = 258.
            num <<= 8;
            num ^= bytes[i] & 0xff;
        }
        return num;
    }

    /**
     * 以小端方式读取一段bytes，返回int值
     */
    public static int bytesToIntLittleEndian(byte[] bytes, int pos, int len) {
        int num = 0;
        // Reads from the last byte back to pos, so 01 02 gives 0x0201 = 513.
        for (int i = pos + len - 1; i >= pos; --i) {
            num <<= 8;
            num ^= bytes[i] & 0xff;
        }
        return num;
    }

    public static short bytesToShort(byte[] bytes, int pos, int len) {
        short num = 0;
        for (int i = pos; i < pos+len; ++i) {
            num = (short)(num << 8);
            num ^= (short)(bytes[i] & 0xff);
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

    public static byte[] shortToBytes(short value){
        byte low = (byte)(value & 0xff);
        byte high = (byte)((value>>8) & 0xff);
        // Low byte first: 0x1234 gives {0x34, 0x12}.
        return new byte[]{low, high};
    }

    public static String bytesToString(byte[] bytes) {
        return new String(bytes);
    }



}
