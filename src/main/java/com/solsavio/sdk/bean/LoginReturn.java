/*
 * Holds the outcome of a game login: status and error values, the session and user identity, the
 * server and role chosen before login, display switches, links and filing text. It is a plain
 * value holder. Fields are private and are set or read one at a time through accessors, with no
 * checks and no JSON conversion. toString writes all fields into one line for logging. Int fields
 * read 0 and String fields read null until a setter runs.
 */
package com.solsavio.sdk.bean;

public class LoginReturn {
    /**
     * Starts at 0, which is also the success value in the note, so getRet alone cannot tell a
     * success from a ret that was never set.
     */
    private int ret;//0:成功，1:失败
    private String sessionid;//当前游戏用户的id
    private String uname;//当前登录的游戏用户昵称
    private int uid;//当前登录的游戏用户uid
    private String fcm;//防沉迷系统代码
    /**
     * Kept as a String rather than a boolean, so callers compare its text instead of testing a
     * flag.
     */
    private String bindPhone;//当前用户是否绑定手机
    private int error;//错误码
    private String msg;//返回消息
    /**
     * As with ret, 0 is both the default and one of the listed meanings, so an unset value reads
     * as not checked or not passed.
     */
    private int check_verified;//检测是否实名制用户 0：未检测或没通过，1：检测通过
    private String red_packet_url;//游戏红包地址
    private String h5_sdk_url;//在sdk的h5窗口里打开url
    private String server_id;//用户登录前所选择的游戏区服id
    private String server_name;//用户登录前游戏所选区服昵称
    private String role_id;//用户登录前游戏所选角色id
    private String role_name;//用户登录前游戏所选角色昵称
    /**
     * level and zhuansheng_lv are Strings, so any numeric comparison needs the caller to parse
     * them first.
     */
    private String level;//用户登录前游戏所选角色等级
    private String zhuansheng_lv;//用户转生等级
    /**
     * The int switches hidewindow, act_code_state, user_game_sign_reg, is_full_screen and
     * hide_red_button all read 0 until set. A value that was never sent therefore looks the same
     * as an explicit 0.
     */
    private int hidewindow;//是否隐藏下次再见按钮,可更新字段
    private int act_code_state;//兑换码图标状态,可更新字段
    private String phone_number;//手机号
    private int user_game_sign_reg;//是否注册
    private int is_full_screen;//是否全面屏
    private int hide_red_button;//是否隐藏红包
    private String icp;//ICP备案或许可证
    private String icp_url; //显示ICP备案或许可证的网址

    /**
     * The accessors below only copy values in and out. No setter checks ranges or nulls, so for
     * example setRet(5) is stored as 5 even though the note lists only 0 and 1.
     */
    public int getAct_code_state() {
        return act_code_state;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public int getError() {
        return error;
    }

    public String getFcm() {
        return fcm;
    }

    public String getH5_sdk_url() {
        return h5_sdk_url;
    }

    public int getHide_red_button() {
        return hide_red_button;
    }

    public int getHidewindow() {
        return hidewindow;
    }

    public String getIcp() {
        return icp;
    }

    public String getIcp_url() {
        return icp_url;
    }

    public int getIs_full_screen() {
        return is_full_screen;
    }

    public String getLevel() {
        return level;
    }

    public String getMsg() {
        return msg;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getRed_packet_url() {
        return red_packet_url;
    }

    public int getRet() {
        return ret;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getSessionid() {
        return sessionid;
    }

    public int getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public int getUser_game_sign_reg() {
        return user_game_sign_reg;
    }

    public String getZhuansheng_lv() {
        return zhuansheng_lv;
    }

    public void setAct_code_state(int act_code_state) {
        this.act_code_state = act_code_state;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public void setH5_sdk_url(String h5_sdk_url) {
        this.h5_sdk_url = h5_sdk_url;
    }

    public void setHide_red_button(int hide_red_button) {
        this.hide_red_button = hide_red_button;
    }

    public void setHidewindow(int hidewindow) {
        this.hidewindow = hidewindow;
    }

    public void setIcp(String icp) {
        this.icp = icp;
    }

    public void setIcp_url(String icp_url) {
        this.icp_url = icp_url;
    }

    public void setIs_full_screen(int is_full_screen) {
        this.is_full_screen = is_full_screen;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setRed_packet_url(String red_packet_url) {
        this.red_packet_url = red_packet_url;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUser_game_sign_reg(int user_game_sign_reg) {
        this.user_game_sign_reg = user_game_sign_reg;
    }

    public void setZhuansheng_lv(String zhuansheng_lv) {
        this.zhuansheng_lv = zhuansheng_lv;
    }

    /**
     * Joins all fields into one line in declaration order. Null Strings print as the word null
     * through string concatenation, and each int prints in decimal.
     */
    @Override
    public String toString() {
        return "LoginReturn{" +
                "ret=" + ret +
                ", sessionid='" + sessionid + '\'' +
                ", uname='" + uname + '\'' +
                ", uid='" + uid + '\'' +
                ", fcm='" + fcm + '\'' +
                ", bindPhone='" + bindPhone + '\'' +
                ", error=" + error +
                ", msg='" + msg + '\'' +
                ", check_verified=" + check_verified +
                ", red_packet_url='" + red_packet_url + '\'' +
                ", h5_sdk_url='" + h5_sdk_url + '\'' +
                ", server_id='" + server_id + '\'' +
                ", server_name='" + server_name + '\'' +
                ", role_id='" + role_id + '\'' +
                ", role_name='" + role_name + '\'' +
                ", level='" + level + '\'' +
                ", zhuansheng_lv='" + zhuansheng_lv + '\'' +
                ", hidewindow=" + hidewindow +
                ", act_code_state=" + act_code_state +
                ", phone_number='" + phone_number + '\'' +
                ", user_game_sign_reg='" + user_game_sign_reg + '\'' +
                ", is_full_screen=" + is_full_screen +
                ", hide_red_button=" + hide_red_button +
                ", icp=" + icp +
                ", icp_url=" + icp_url +
                '}';
    }
}
