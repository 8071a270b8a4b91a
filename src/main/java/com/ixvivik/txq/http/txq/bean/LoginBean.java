/*
 * Login payload extending DataBean; every field except access_token has an initializer, so after
 * plain construction only access_token is null.
 */
package com.ixvivik.txq.http.txq.bean;

public class LoginBean extends DataBean {
    public String businesstoken = "";
    public String access_token;
    public String refresh_token = "";
    public Boolean frontFlag = false;
    /**
     * Boxed Long that starts at 0 rather than null.
     */
    public Long expires_in = 0L;

    @Override
    public String toString() {
        return "LoginBean{" +
                "businesstoken='" + businesstoken + '\'' +
                ", access_token='" + access_token + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                ", frontFlag=" + frontFlag +
                ", expires_in=" + expires_in +
                '}';
    }
}
