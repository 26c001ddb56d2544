/*
 * Stores one account offered by one-tap login: masked and full phone values, a nick name and a
 * verify code. All four are Strings that stay null until set and are stored without checks.
 * toString prints phone first, in a different order from the declarations, and prints null fields
 * as null.
 */
package com.solsavio.sdk.bean;

public class OnePassUser {
    private String user_name;//一键登录的手机号掩码
    private String phone;//一键登录的手机号
    private String nick_name;
    private String verify_code;

    public String getNick_name() {
        return nick_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    @Override
    public String toString() {
        return "OnePassUser{" +
                "phone='" + phone + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", user_name='" + user_name + '\'' +
                ", verify_code='" + verify_code + '\'' +
                '}';
    }
}
