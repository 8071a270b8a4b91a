/*
 * Base for decoded incoming packets: setDataType keeps the packet's type code, and subclasses
 * override it to also parse the payload after calling super.
 */
package com.ixvivik.txq.command;

import com.ixvivik.txq.bean.PackageData;

import java.io.Serializable;

public class BaseReceiveData implements Serializable {
    public String TAG = getClass().getSimpleName();
    private String dataType;

    public String getDataType(){
        return dataType;
    }

    public void setDataType(PackageData packageData){
        this.dataType = packageData.getDataType();
    }
}
