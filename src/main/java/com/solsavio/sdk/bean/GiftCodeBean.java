package com.solsavio.sdk.bean;

/**
 * Reply of do=get_gamecode: the code of a gift pack.
 */
public class GiftCodeBean extends CommenHttpResult {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
