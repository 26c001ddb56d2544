/*
 * Pairs the inherited result fields code, msg, desc and trace_id with a OnePassData payload. It
 * only stores and prints them and has no JSON conversion of its own.
 */
package com.solsavio.sdk.bean;

public class OnePass extends BaseResult {
    private OnePassData data;
    public OnePassData getData() {
        return data;
    }

    public void setData(OnePassData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "OnePass{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", trace_id='" + trace_id + '\'' +
                ", desc='" + desc + '\'' +
                ", data=" + data +
                '}';
    }
}
