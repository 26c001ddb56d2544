package com.solsavio.sdk.bean;

/**
 * The customer_service section of the game config: the service page and phone, and the mini game
 * (xyx_info) that GrSDK hands to the mini game dialog.
 */
public class CustomerService extends CustomerBean {

    public String url;
    public String phone;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "CustomerService{url='" + url + "', phone='" + phone + "'}";
    }
}
