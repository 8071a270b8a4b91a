/*
 * Outcome of a command: a success flag and a reason string.
 */
package com.ixvivik.txq.http.tesla.bean.state;

import java.io.Serializable;

public class CommandResult implements Serializable {
    public boolean result;
    public String reason;
}
