package com.solsavio.sdk.bean;

/**
 * An account (u) and its password (p), as do=getuuid lists the device's past logins.
 */
public class LoginBean {
    private String u;
    private String p;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }
}
