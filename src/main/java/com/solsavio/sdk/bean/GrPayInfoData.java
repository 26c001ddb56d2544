/*
 * Holds the details of one payment order: the order id and its hash, an ext string, product id,
 * rate, notify URL, paid amount and discount. It is a plain holder with getters and setters and no
 * checks, so any value, including null strings, is kept as given.
 */
package com.solsavio.sdk.bean;

public class GrPayInfoData {
    private String order_id;
    private String order_id_hash;
    private String ext;
    private String product_id;
    /**
     * rate is an int and defaults to 0 when never set.
     */
    private int rate;
    private String notify_url;
    /**
     * paid_amount is a float, which keeps about seven significant digits; a value such as 0.1 is
     * stored as the nearest binary fraction, so exact comparisons on it can differ from the
     * decimal text.
     */
    private float paid_amount;
    /**
     * discount is a String while paid_amount is numeric, so callers must parse discount themselves
     * before doing any arithmetic with it.
     */
    private String discount;

    public String getDiscount() {
        return discount;
    }

    public String getExt() {
        return ext;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_id_hash() {
        return order_id_hash;
    }

    public float getPaid_amount() {
        return paid_amount;
    }

    public String getProduct_id() {
        return product_id;
    }

    public int getRate() {
        return rate;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_id_hash(String order_id_hash) {
        this.order_id_hash = order_id_hash;
    }

    public void setPaid_amount(float paid_amount) {
        this.paid_amount = paid_amount;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    @Override
    public String toString() {
        return "GrPayInfoData{" +
                "order_id='" + order_id + '\'' +
                ", order_id_hash='" + order_id_hash + '\'' +
                ", ext='" + ext + '\'' +
                ", product_id='" + product_id + '\'' +
                ", rate=" + rate +
                ", notify_url='" + notify_url + '\'' +
                ", paid_amount=" + paid_amount +
                ", discount='" + discount + '\'' +
                '}';
    }
}
