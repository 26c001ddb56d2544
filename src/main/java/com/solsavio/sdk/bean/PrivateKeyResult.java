package com.solsavio.sdk.bean;

/**
 * Reply of do=getprivkey.
 */
public class PrivateKeyResult {
}
