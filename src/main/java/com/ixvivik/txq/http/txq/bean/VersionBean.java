/*
 * Version payload carrying lastVersion and newVersion strings; toString prints both.
 */
package com.ixvivik.txq.http.txq.bean;

public class VersionBean extends DataBean {

    public String lastVersion;
    public String newVersion;

    @Override
    public String toString() {
        return "VersionBean{" +
                "lastVersion='" + lastVersion + '\'' +
                ", newVersion='" + newVersion + '\'' +
                '}';
    }
}
