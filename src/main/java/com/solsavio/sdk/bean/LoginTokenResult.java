/*
 * Pairs BaseResult's status fields with the user data from the token reply.
 */
package com.solsavio.sdk.bean;

/**
 * Reply of /sdk/sys/get_token: the logged-in user.
 */
public class LoginTokenResult extends BaseResult {
    private UserData data;

    public UserData getData() {
        return data;
    }

    public void setData(UserData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints code, msg, desc and trace_id from BaseResult along with the user data.
        return "LoginTokenResult{" +
                "code=" + code +
                ", data=" + data +
                ", msg='" + msg + '\'' +
                ", desc='" + desc + '\'' +
                ", trace_id='" + trace_id + '\'' +
                '}';
    }
}
