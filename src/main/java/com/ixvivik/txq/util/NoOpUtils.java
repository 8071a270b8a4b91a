/*
 * Provides a static method that does nothing.
 */
package com.ixvivik.txq.util;

/**
 * 无操作方法
 */
public class NoOpUtils {
    public static void doNothing(){}

}
