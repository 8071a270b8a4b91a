/*
 * Converts between byte arrays and upper-case hex text, two characters per byte.
 */
package com.ixvivik.txq.util;

public class HexUtils {
    /**
     * 将字节数组转换成16进制字符
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder(bytes.length * 2);
        for (byte aByte : bytes) {
            // Masking with 0xFF keeps a negative byte to two digits; for example, (byte)0xFF gives
            // FF, not FFFFFFFF.
            result.append(String.format("%02X", aByte & 0xFF).toUpperCase());
        }
        return result.toString();
    }

    /**
     * 将16进制字符串转换成字节数数组
     */
    public static byte[] hexToBytes(String hexStr) {
        //hex字符串是否为偶数个字符
        if ((hexStr.length() % 2) != 0) {
            throw new IllegalArgumentException("invalid hex string");
        }
        char[] chars = hexStr.toCharArray();
        byte[] bytes = new byte[hexStr.length() / 2];
        int word;
        int byteCount = 0;//count
        for (int i = 0; i < hexStr.length(); i += 2) {
            // Each pair is parsed in base 16, so both letter cases are accepted: "0aFF" gives
            // {0x0A, (byte)0xFF}. A non-hex pair throws NumberFormatException.
            word = Integer.parseInt(chars[i] + "" + chars[i + 1], 16);
            word = word & 0xFF;
            bytes[byteCount] = new Integer(word).byteValue();
            byteCount += 1;
        }
        return bytes;
    }
}
