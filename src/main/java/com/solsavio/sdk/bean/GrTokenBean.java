/*
 * Holds the result of an auth attempt as handed to the game, for example through
 * GrSDKCallBack.onLoginResult. Which constructor is used decides the outcome: the message-only
 * constructor builds a failure with suc left false, while the two field constructors set suc true.
 * The longer field constructor chains through the shorter one and then fills the display and
 * account extras. Setters exist for only some identity fields, so the rest are fixed once built;
 * unset int flags read 0 and unset strings read null.
 */
package com.solsavio.sdk.bean;

/**
 * The game's login token after auth. suc is true only when it was built from a successful auth
 * reply; a failure carries the server's msg.
 */
public class GrTokenBean {
    /**
     * False unless a field constructor or setSuc sets it; on a failure bean every user field stays
     * null or 0.
     */
    private boolean suc;
    /**
     * Set only by the message constructor; the success constructors leave it null.
     */
    private String msg;
    private int userID;
    private String sdkUserID;
    private String username;
    private String sdkUserName;
    private String token;
    private String extension;
    private String channelID;
    private int check_verified;
    private int verified_pop;
    private int isReg;
    private int user_game_sign_reg;
    private String red_packet_url;
    private String h5_sdk_url;
    private int hidewindow;
    private int act_code_state;
    private String fcm;
    private String bindPhone;
    private String passwd;
    private String phone_number;
    private int is_full_screen;
    private int hide_red_button;
    private String icp;
    private String icp_url;

    /**
     * Builds an empty bean: suc is false, msg is null and every field keeps its default.
     */
    public GrTokenBean() {
    }

    /**
     * Builds a failure: only msg is set, so isSuc() reads false.
     */
    public GrTokenBean(String msg) {
        this.msg = msg;
    }

    /**
     * Builds a success with the core identity and the four int flags; the extras from
     * red_packet_url onward stay null or 0.
     */
    public GrTokenBean(int userID, String sdkUserID, String username, String sdkUserName, String token,
                       String extension, String channelID, int checkVerified, int verifiedPop, int isReg,
                       int userGameSignReg) {
        this.suc = true;
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUserName = sdkUserName;
        this.token = token;
        this.extension = extension;
        this.channelID = channelID;
        this.check_verified = checkVerified;
        this.verified_pop = verifiedPop;
        this.isReg = isReg;
        this.user_game_sign_reg = userGameSignReg;
    }

    public GrTokenBean(int userID, String sdkUserID, String username, String sdkUserName, String token,
                       String extension, String channelID, int checkVerified, int verifiedPop, int isReg,
                       int userGameSignReg, String redPacketUrl, String h5SdkUrl, int hideWindow, int actCodeState,
                       String fcm, String bindPhone, String passwd, String phoneNumber, int isFullScreen,
                       int hideRedButton, String icp, String icpUrl) {
        // Chaining first sets suc true and the core fields, so the assignments below only add the
        // extras; without this call suc would stay false.
        this(userID, sdkUserID, username, sdkUserName, token, extension, channelID, checkVerified, verifiedPop,
                isReg, userGameSignReg);
        this.red_packet_url = redPacketUrl;
        this.h5_sdk_url = h5SdkUrl;
        this.hidewindow = hideWindow;
        this.act_code_state = actCodeState;
        this.fcm = fcm;
        this.bindPhone = bindPhone;
        this.passwd = passwd;
        this.phone_number = phoneNumber;
        this.is_full_screen = isFullScreen;
        this.hide_red_button = hideRedButton;
        this.icp = icp;
        this.icp_url = icpUrl;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getMsg() {
        return msg;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Writes sdkUserName; the bean has no matching getter, so the value shows only through
     * toString.
     */
    public void setSdkUsername(String sdkUserName) {
        this.sdkUserName = sdkUserName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getVerified_pop() {
        return verified_pop;
    }

    public int getIsReg() {
        return isReg;
    }

    public int getUser_game_sign_reg() {
        return user_game_sign_reg;
    }

    public String getRed_packet_url() {
        return red_packet_url;
    }

    public String getH5_sdk_url() {
        return h5_sdk_url;
    }

    public int getHidewindow() {
        return hidewindow;
    }

    public int getAct_code_state() {
        return act_code_state;
    }

    public String getFcm() {
        return fcm;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public int getIs_full_screen() {
        return is_full_screen;
    }

    public int getHide_red_button() {
        return hide_red_button;
    }

    public String getIcp() {
        return icp;
    }

    public String getIcp_url() {
        return icp_url;
    }

    @Override
    public String toString() {
        // Lists suc, msg, the identity fields and the first flags; token, passwd, phone_number,
        // the URLs, the screen flags and the icp fields are left out of the text.
        return "GrTokenBean{" +
                "suc=" + suc +
                ", msg='" + msg + '\'' +
                ", userID=" + userID +
                ", sdkUserID='" + sdkUserID + '\'' +
                ", username='" + username + '\'' +
                ", sdkUserName='" + sdkUserName + '\'' +
                ", extension='" + extension + '\'' +
                ", channelID='" + channelID + '\'' +
                ", check_verified=" + check_verified +
                ", verified_pop=" + verified_pop +
                ", isReg=" + isReg +
                ", user_game_sign_reg=" + user_game_sign_reg +
                ", hidewindow=" + hidewindow +
                ", act_code_state=" + act_code_state +
                ", fcm='" + fcm + '\'' +
                ", bindPhone='" + bindPhone + '\'' +
                '}';
    }
}
