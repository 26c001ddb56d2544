/*
 * Wraps a GrPayInfoData payload in BaseResult; its toString prints only the payload and leaves out
 * the inherited fields.
 */
package com.solsavio.sdk.bean;

public class GrPayInfo extends BaseResult {

    private GrPayInfoData data;

    public GrPayInfoData getData() {
        return data;
    }

    public void setData(GrPayInfoData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GrPayInfo{" +
                "data=" + data +
                '}';
    }
}
