/*
 * Returns the 32-character lower-case hex MD5 of a string's default-charset bytes, or an empty
 * string if anything throws, including a null input.
 */
package com.ixvivik.txq.util;

import java.security.MessageDigest;

public class Md5Utils {

    /**
     * MD5加密 不加盐
     * @param s 需要加密的字符串
     * @return 加密后的字符串
     */
    public static String md5(String s){
        try{
            //1.初始化 算法
            MessageDigest digest = MessageDigest.getInstance("MD5");
            //2.加密
            byte[] md5 = digest.digest(s.getBytes());
            StringBuilder builder = new StringBuilder();
            //3.拼接（转为2位数的16进制）
            for(byte t: md5){
                int i = t & 0xff;
                String hex = Integer.toHexString(i);
                if(hex.length() < 2){
                    // toHexString drops leading zeros, so 0x0a would give "a"; the appended zero
                    // restores two digits.
                    builder.append(0);//补位
                }
                builder.append(hex);
            }
            return builder.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
}
