/*
 * A single static final string that other classes read; nothing here changes it.
 */
package com.ixvivik.txq;

/**
 * Keys the app shares with its own server. pairingKey is the 16-character AES key AesCipher uses
 * for the stored tokens.
 */
public class AppKeys {
    public static final String pairingKey = "k7Rq2VxN9pLw4TzC";
}
