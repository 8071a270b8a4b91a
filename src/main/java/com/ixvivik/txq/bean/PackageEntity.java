/*
 * Response wrapper holding an int code, a PackageData payload and a message; msg has a setter but
 * no getter.
 */
package com.ixvivik.txq.bean;

/**
 * 接口返回数据
 */
public class PackageEntity extends BaseBean {

    private int code;

    private PackageData data;

    private String msg;

    public int getCode() {
        return this.code;
    }

    public PackageData getData() {
        return this.data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(PackageData data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
