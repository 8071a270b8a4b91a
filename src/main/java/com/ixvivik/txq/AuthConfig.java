/*
 * A single static final string that other classes read; nothing here computes it.
 */
package com.ixvivik.txq;

/**
 * Secret shared with the box: the 0x8A answer is md5(0x22 challenge + pairingCode) as hex, characters 8..23.
 */
public class AuthConfig {
    public static final String pairingCode = "q7Lk2Vx9Rm4T";
}
