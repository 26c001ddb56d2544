package com.solsavio.sdk.bean;

/**
 * Reply of do=fastreg: a new random account and its password.
 */
public class FastRegResult extends CommenHttpResult {
    private String uname;
    private String pwd;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
