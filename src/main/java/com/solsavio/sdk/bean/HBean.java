package com.solsavio.sdk.bean;

/**
 * A signed message from the H5 page: its type and the signed data.
 */
public class HBean {
    private String type;
    private HData data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public HData getData() {
        return data;
    }

    public void setData(HData data) {
        this.data = data;
    }
}
