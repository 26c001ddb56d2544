/*
 * Pairs a FloatMenuButtonList payload with the inherited BaseResult fields; toString prints code,
 * msg, trace_id and desc before the payload.
 */
package com.solsavio.sdk.bean;

public class FloatMenuResult extends BaseResult{

    private FloatMenuButtonList data;

    public FloatMenuButtonList getData() {
        return data;
    }

    public void setData(FloatMenuButtonList data) {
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
