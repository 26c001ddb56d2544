/*
 * Public mutable fields hold one account entry's name, nick name, role info, phone, access token,
 * verification code and an isLast flag, and callers read and write them directly.
 */
package com.solsavio.gamesdk.bean;

public class SelectAccountBean {
    public String phone;
    public String accessToken;
    public String verifyCode;
    public String accountName;
    public String roleInfo;
    public String nickName;
    public boolean isLast;

    public SelectAccountBean(String accountName, String roleInfo,
                             boolean isLast) {
        super();
        this.accountName = accountName;
        this.roleInfo = roleInfo;
        this.isLast = isLast;
    }

    public SelectAccountBean(String accountName, String nickName, String roleInfo,
                             boolean isLast) {
        super();
        this.accountName = accountName;
        this.nickName = nickName;
        this.roleInfo = roleInfo;
        this.isLast = isLast;
    }

    /**
     * Leaves every string null and isLast false, so callers must fill in the fields they need
     * after construction.
     */
    public SelectAccountBean() {

    }
}
