/*
 * Single-method callback that receives one string value.
 */
package com.solsavio.sdk.interfaces;

public interface OnCallJsBack {

    void call(String value);
}
