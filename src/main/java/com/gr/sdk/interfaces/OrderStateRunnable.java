package com.gr.sdk.interfaces;

/**
 * An order-state check for one order, posted to a handler after its delay.
 */
public interface OrderStateRunnable extends Runnable {

    OrderStateRunnable params(String orderId, long delayedTime, boolean isDoReUploadPay);
}
