/*
 * Holds four int settings, the three hide_ values and alipay_way, each with a getter and setter
 * that store any int without checking its range.
 */
package com.solsavio.sdk.bean;

public class ChargePlatformDataPayInfo {

    /**
     * All four are primitives, so an instance never holds null here and unset values read as 0.
     */
    private int hide_alipay;
    private int hide_wx;
    private int hide_union_pay;
    private int alipay_way;

    public int getAlipay_way() {
        return alipay_way;
    }

    public int getHide_alipay() {
        return hide_alipay;
    }

    public int getHide_union_pay() {
        return hide_union_pay;
    }

    public int getHide_wx() {
        return hide_wx;
    }

    public void setAlipay_way(int alipay_way) {
        this.alipay_way = alipay_way;
    }

    public void setHide_alipay(int hide_alipay) {
        this.hide_alipay = hide_alipay;
    }

    public void setHide_union_pay(int hide_union_pay) {
        this.hide_union_pay = hide_union_pay;
    }

    public void setHide_wx(int hide_wx) {
        this.hide_wx = hide_wx;
    }

    /**
     * Prints all four as bare numbers in declaration order, with no quotes, because they are ints.
     */
    @Override
    public String toString() {
        return "ChargePlatformDataPayInfo{" +
                "hide_alipay=" + hide_alipay +
                ", hide_wx=" + hide_wx +
                ", hide_union_pay=" + hide_union_pay +
                ", alipay_way=" + alipay_way +
                '}';
    }
}
