/*
 * Pairs the inherited result fields code, desc, msg and trace_id with a SkanData payload and only
 * stores and prints them. data stays null until set.
 */
package com.solsavio.sdk.bean;

public class Skan extends BaseResult {

    private SkanData data;

    public SkanData getData() {
        return data;
    }

    public void setData(SkanData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Skan{" +
               "data=" + data +
               ", code=" + code +
               ", desc='" + desc + '\'' +
               ", msg='" + msg + '\'' +
               ", trace_id='" + trace_id + '\'' +
               '}';
    }
}
