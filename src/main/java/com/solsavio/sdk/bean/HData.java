/*
 * Four string fields, set and read as a bean: the payload text plus the nonce, timestamp and
 * signature sent with it. The timestamp stays text, so no number parsing happens here, and nothing
 * here checks the signature.
 */
package com.solsavio.sdk.bean;

/**
 * The payload of an HBean with the nonce, timestamp and signature that vouch for it.
 */
public class HData {
    private String data;
    private String nonce;
    private String timestamp;
    private String signature;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
