package com.solsavio.sdk.bean;

/**
 * Reply of /pay/sdk/index.php.
 */
public class RechargeBean {
}
