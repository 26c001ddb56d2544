package com.solsavio.sdk.bean;

/**
 * Reply of do=reg and do=reg_phone: registered when ret or error is 1.
 */
public class RegisterModel extends CommenHttpResult {
    private int error;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }
}
