/*
 * Event with no fields; the posted instance is the signal itself.
 */
package com.ixvivik.txq.bus.event;

public class MainPanelClosed {
}
