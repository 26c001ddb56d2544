package com.solsavio.sdk.bean;

import java.util.List;

/**
 * Reply of do=getuuid: the accounts logged in on this device, newest first.
 */
public class HistoryLoginResult {
    private List<LoginBean> data;

    public List<LoginBean> getData() {
        return data;
    }

    public void setData(List<LoginBean> data) {
        this.data = data;
    }
}
