/*
 * Shared protocol constants: hex strings for the frame header and footer, and integer command
 * codes.
 */
package com.ixvivik.txq.command;

public class CommandConstants {
    //命令头
    public static String headerHex = "2E";
    //命令尾
    public static String footerHex = "ff";

    /**
     * Each code equals the number in its name. code1A and code1B share the value 1, so they cannot
     * be told apart by value.
     */
    public static class CommandCode{
        public static int code1A = 1;
        public static int code1B = 1;
        public static int code2 = 2;
        public static int code3 = 3;
        public static int code4 = 4;
        public static int code7 = 7;
        public static int code9 = 9;
        public static int code10 = 10;
        public static int code11 = 11;
        public static int code13 = 13;
        public static int code17 = 17;
        public static int code18 = 18;
        public static int code19 = 19;
        public static int code20 = 20;
        public static int code21 = 21;
        public static int code22 = 22;
        public static int code23 = 23;
        public static int code24 = 24;
    }
}
