/*
 * Carries the server reply to a pay or register report on top of BaseResult's code and message.
 * For pay reports the reply echoes back the order ids, amount and payer. is_virtual_report and
 * next_request_time tell the caller whether and when to report again. Every field is a plain bean
 * property filled from the reply.
 */
package com.solsavio.sdk.bean;

/**
 * Reply of a pay or register report: code 1 is success. A pay report names its order and may ask
 * for a virtual report again after next_request_time.
 */
public class ReportBean extends BaseResult {
    private String order_id;
    private String ori_order_id;
    private double pay_amount;
    /**
     * An int flag, not a boolean; when the reply lacks it, it stays 0.
     */
    private int is_virtual_report;
    private long next_request_time;
    private String user_name;
    private String uid;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOri_order_id() {
        return ori_order_id;
    }

    public void setOri_order_id(String ori_order_id) {
        this.ori_order_id = ori_order_id;
    }

    public double getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(double pay_amount) {
        this.pay_amount = pay_amount;
    }

    public int getIs_virtual_report() {
        return is_virtual_report;
    }

    public void setIs_virtual_report(int is_virtual_report) {
        this.is_virtual_report = is_virtual_report;
    }

    public long getNext_request_time() {
        return next_request_time;
    }

    public void setNext_request_time(long next_request_time) {
        this.next_request_time = next_request_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
