/*
 * Packet record whose five parts are all Strings, including length and checkSum, so no parsing
 * happens here. Only dataType and datas have getters; headCode, length and checkSum can be written
 * but are read back only through toString.
 */
package com.ixvivik.txq.bean;

public class PackageData extends BaseBean {

    private String checkSum;
    private String dataType;
    private String datas;
    private String headCode;
    private String length;

    public String getDataType() {
        return this.dataType;
    }

    public String getDatas() {
        return this.datas;
    }

    public void setCheckSum(String checkSum) {
        this.checkSum = checkSum;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }

    public void setHeadCode(String headCode) {
        this.headCode = headCode;
    }

    public void setLength(String length) {
        this.length = length;
    }

    @Override
    public String toString() {
        // Lists the fields in packet order: head code, data type, length, data, checksum.
        return "PackageData{headCode='" + this.headCode + '\'' +
                ", dataType='" + this.dataType + '\'' + ", length='" + this.length + '\'' + ", datas='" + this.datas + '\'' + ", checkSum='" + this.checkSum + '\'' + "}";
    }
}
