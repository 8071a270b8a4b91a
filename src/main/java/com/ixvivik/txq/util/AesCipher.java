/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5 padding, keyed by the UTF-8 bytes of
 * AppKeys.pairingKey with a fixed 16-byte IV, and carries the ciphertext as Base64. Every
 * exception is printed and swallowed, and the method then returns null.
 */
package com.ixvivik.txq.util;

import com.ixvivik.txq.AppKeys;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private final static String secretKey = AppKeys.pairingKey;

    public static String decrypt(String text) {
        try {
            IvParameterSpec iv = new IvParameterSpec("16-Bytes--String".getBytes("UTF-8"));
            // The key must be 16, 24 or 32 UTF-8 bytes, or init throws and the result is null.
            SecretKeySpec skeySpec = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] original = cipher.doFinal(Base64.getDecoder().decode(text));
            return new String(original);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String encrypt(String text) {
        try {
            IvParameterSpec iv = new IvParameterSpec("16-Bytes--String".getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // Plaintext is encoded with the platform default charset, and decrypt's new String
            // decodes with the same default.
            byte[] encrypted = cipher.doFinal(text.getBytes());
            return Base64.getEncoder().encodeToString(encrypted);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
