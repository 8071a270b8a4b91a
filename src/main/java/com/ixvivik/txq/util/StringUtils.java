/*
 * Helpers that build random alphanumeric strings and compute SHA-256 digests of UTF-8 text, as
 * lower-case hex or as Base64.
 */
package com.ixvivik.txq.util;

import org.apache.commons.codec.binary.Hex;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.Random;

public class StringUtils {

    private static final String TAG = "r";

    public static String randomString(int length) {
        String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // nextInt(62) yields 0 to 61, exactly the indices of the 62-character alphabet; a
            // length of 0 or less returns an empty string.
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    public static String sha256Hex(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] array = md.digest(input.getBytes("UTF-8"));
            //convert the byte to hex format
            return Hex.encodeHexString(array);
        } catch (Exception e) {
            Logger.error(TAG, "getSHA256Str has error:");
            // On failure the input is returned unchanged instead of a digest.
            return input;
        }
    }

    public static String sha256Base64(String input) {
        String hex = sha256Hex(input);
        // Turns the 64 hex digits back into 32 bytes, so the Base64 text is 44 characters long.
        return Base64.getEncoder().encodeToString(HexUtils.hexToBytes(hex));
    }
}
