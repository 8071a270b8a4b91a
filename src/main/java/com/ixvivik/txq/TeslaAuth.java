/*
 * All three UUIDs use the standard Bluetooth base UUID, with the 16-bit values fff0, fff1 and
 * fff2.
 */
package com.ixvivik.txq;

/**
 * GATT layout of the box: one service with a notify characteristic (box to app) and a write
 * characteristic (app to box).
 */
public class TeslaAuth {
    public static final String serviceUuid = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String notifyCharUuid = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static final String writeCharUuid = "0000fff2-0000-1000-8000-00805f9b34fb";
}
