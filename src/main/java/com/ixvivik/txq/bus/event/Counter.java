/*
 * Mutable event holding a single public int count, starting at 0.
 */
package com.ixvivik.txq.bus.event;

public class Counter {
    public int count;
}
