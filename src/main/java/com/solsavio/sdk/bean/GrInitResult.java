package com.solsavio.sdk.bean;

/**
 * Init result that GrSDK hands to its listeners.
 */
public class GrInitResult {
}
