package com.solsavio.sdk.bean;

/**
 * Reply of /pay/sdk/index.php: ret 1 is success, url the pay request handed to the wallet or the
 * pay page.
 */
public class RechargeBean extends CommenHttpResult {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
