package com.solsavio.sdk.bean;

/**
 * Pay result that GrSDK hands to its listeners.
 */
public class GrPayResult {
}
