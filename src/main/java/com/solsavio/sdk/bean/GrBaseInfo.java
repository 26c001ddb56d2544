/*
 * Keeps process-wide identity and session values in one lazily created singleton. Most getters
 * fill their field on first use from FileUtils, Util metadata lookups or SPUtil, through GrSDK's
 * Application, so GrSDK must be set up before they are called. The login type feeds the channel
 * id, and the session object is written through to SPUtil so that getSessionObj can recover it
 * when the in-memory field is null.
 */
package com.solsavio.sdk.bean;

import android.text.TextUtils;

import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.FileUtils;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.Util;

public class GrBaseInfo {

    private String agentId;
    private String siteId;
    private String udId;
    private String appId;
    private String appKey;
    private String channelId;
    private int loginType;
    private LoginReturn sessionObj;
    private boolean isRestartWhenSwitchAccount=false;
    private final String ZERO="0";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile GrBaseInfo instance;

    /**
     * 单例模式
     */

    public static GrBaseInfo getInstance() {
        if (instance == null) {
            synchronized (GrBaseInfo.class) {
                if (instance == null) {
                    instance = new GrBaseInfo();
                }
            }
        }

        return instance;
    }

    public String getAgentId() {
        // TextUtils.isEmpty retries the lookup while the value is null or empty, unlike getAppId
        // and getAppKey, which retry only on null.
        if(TextUtils.isEmpty(agentId)) {
            agentId = FileUtils.getAgentId(GrSDK.getInstance().getApplication());
        }
        return agentId;
    }

    public String getSiteId() {
        if(TextUtils.isEmpty(siteId)) {
            siteId = FileUtils.getSiteId(GrSDK.getInstance().getApplication());
        }
        return siteId;
    }

    public String getAppId() {
        if(appId==null) {
            // String concatenation turns the int into text, for example 1234 becomes "1234", so
            // the result is never null and is kept after the first call.
            appId = Util.getIntFromMateData(GrSDK.getInstance().getApplication(), "SOLSAVIO_GAME_ID") + "";
        }
        return appId;
    }

    public String getAppKey() {
        if(appKey==null) {
            appKey = Util.getStringFromMateData(GrSDK.getInstance().getApplication(), "SOLSAVIO_APP_KEY");
        }
        return appKey;
    }

    public String getChannelId() {
        // A null or "0" channel id is replaced by the login type as text; for example, if
        // loginType resolves to 5, the channel id becomes "5" and is then kept.
        if(channelId==null || ZERO.equals(channelId)){
            channelId= getLoginType()+"";
        }
        return channelId;
    }

    public int getLoginType() {
        // stored value first, then manifest metadata, then the current channel
        if(loginType==0){
            loginType= SPUtil.getInt("solsavio_login_platformType");
        }
         if(loginType==0){
            loginType=Util.getIntFromMateData(GrSDK.getInstance().getApplication(), "SOLSAVIO_CHANNELID");
        }
        // 0 counts as unset at each step; if all three sources give 0, the method returns 0 and
        // runs the lookups again on the next call.
        if(loginType==0){
            loginType= GrSDK.getInstance().getCurrChannel();
        }
        return loginType;
    }

     public void setLoginType() {
        int type=Util.getIntFromMateData(GrSDK.getInstance().getApplication(), "SOLSAVIO_CHANNELID");
         // When the metadata value is 0, the fallback 67 is stored instead, so the value written
         // under this key is never 0.
         SPUtil.share("solsavio_login_platformType", type == 0 ? 67 : type);
    }

    public void setSessionObj(LoginReturn sessionObj) {
        this.sessionObj = sessionObj;
        // Writes through to SPUtil so the session can be read back by getSessionObj after the
        // in-memory field is lost.
        SPUtil.setLoginReturn(sessionObj);
    }

    public LoginReturn getSessionObj() {
        // The SPUtil result is returned but not stored in the field, so every call made while
        // sessionObj is null reads SPUtil again.
        return sessionObj==null? SPUtil.getLoginReturn():sessionObj;
    }

    /**
     * Kept only in memory and starts as false; unlike the session, it is not written to SPUtil.
     */
    public boolean isRestartWhenSwitchAccount() {
        return isRestartWhenSwitchAccount;
    }

    public void setRestartWhenSwitchAccount(boolean restartWhenSwitchAccount) {
        isRestartWhenSwitchAccount = restartWhenSwitchAccount;
    }
}
