/*
 * Serializable holder for token refresh data; expires_in is a boxed Long, so it stays null when
 * never set.
 */
package com.ixvivik.txq.http.tesla.bean;

import java.io.Serializable;

/**
 * 更新token数据对象
 */
public class RefreshToken implements Serializable {
    public String access_token;
    public String refresh_token;
    public String id_token;
    public Long expires_in;
    public String token_type;

    /**
     * The output includes both token values in full.
     */
    @Override
    public String toString() {
        return "RefreshToken{" +
                "access_token='" + access_token + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                ", id_token='" + id_token + '\'' +
                ", expires_in=" + expires_in +
                ", token_type='" + token_type + '\'' +
                '}';
    }
}
