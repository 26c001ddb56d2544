package com.solsavio.sdk.bean;

/**
 * Customer data held by GrSDK; xyx_info is the mini game it offers.
 */
public class CustomerBean {
    private MiniGameBean xyx_info;

    public MiniGameBean getXyx_info() {
        return xyx_info;
    }

    public void setXyx_info(MiniGameBean xyx_info) {
        this.xyx_info = xyx_info;
    }

    @Override
    public String toString() {
        return "CustomerBean{xyx_info=" + xyx_info + '}';
    }
}
