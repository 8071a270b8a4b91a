/*
 * Base for outgoing commands; subclasses override toBytes, which returns null here.
 */
package com.ixvivik.txq.command;

import java.io.Serializable;

public class BaseSendData extends BaseReceiveData implements Serializable {
    public String TAG = getClass().getSimpleName();

    public byte[] toBytes(){
        return null;
    }
}
