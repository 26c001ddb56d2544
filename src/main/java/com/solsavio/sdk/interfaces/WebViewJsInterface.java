/*
 * Declares the methods a page can call; every parameter is a String, numbers such as price or
 * level included, so an implementation parses them itself, and only grSDKVersion returns a value.
 */
package com.solsavio.sdk.interfaces;

/**
 * The JS bridge that a page calls as window.AndroidCallBack.
 */
public interface WebViewJsInterface {

    /**
     * Thirteen positional strings of one type, so reordering them silently swaps fields.
     */
    void pay(String buy_num, String coinNum, String extension, String price, String productId, String productName,
             String productDesc, String roleId, String roleLevel, String roleName, String serverId, String serverName,
             String vip);

    /**
     * Twenty-one positional strings under the same rule, with orderId last.
     */
    void grSubmitExtendData(String dataType, String serverid, String servername, String rolename,
                            String rolelevel, String roleid, String moneyNum, String gamerolecreatetime,
                            String guildId, String guildname, String guildlevel, String guildleader,
                            String power, String professionid, String profession, String gender,
                            String professionroleid, String professionrolename, String viplevel, String money, String orderId);

    void grQQOnline(String qqUrl);

    void gr53Online(String webUrl);

    void grLogin();

    void grReLogin();

    void grLogout();

    String grSDKVersion();

    void handleMessage(String json);

    void someMethod(String json, String callback);
}
