/*
 * Wraps one order's GrPayParams with the paying user's uid and name, a report state and a time, as
 * a plain bean with a getter and setter for each field. state and time stay 0 until set, so a
 * fresh record does not read as reported.
 */
package com.solsavio.sdk.bean;

/**
 * A stored order: the pay params, who paid, its report state (2 = reported) and time.
 */
public class GrUserPayParams {
    private GrPayParams payParams;
    private String uid;
    private String user_name;
    private int state;
    private long time;

    public GrPayParams getPayParams() {
        return payParams;
    }

    public void setPayParams(GrPayParams payParams) {
        this.payParams = payParams;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
