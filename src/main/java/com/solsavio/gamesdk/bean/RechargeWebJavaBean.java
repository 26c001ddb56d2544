package com.solsavio.gamesdk.bean;

/**
 * Reply of the web pay uploads (do=sdk_heepay_alipay, do=wap_xw) of GrPayService.
 */
public class RechargeWebJavaBean {
}
