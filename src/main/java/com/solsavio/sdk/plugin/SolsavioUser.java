/*
 * Singleton front for the user plugin. Login, logout, data submission, exit and gift-code calls
 * all go through it to that plugin. init() requests a plugin from GrPluginFactory. If the factory
 * returns one, init() reports code 33 through GrSDK.onResult; otherwise it installs
 * GrSimpleDefaultUser without reporting. Each forwarding method returns early while the plugin is
 * null, which is only the case before init().
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.bean.GrAgentReportBean;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.GrSimpleDefaultUser;
import com.solsavio.sdk.pluginInterface.GRUser;

import org.json.JSONObject;

public class SolsavioUser {
    private volatile static SolsavioUser instance;
    private GRUser userPlugin;

    private SolsavioUser() {

    }

    public static SolsavioUser getInstance() {
        if (instance == null) {
            synchronized (SolsavioUser.class) {
                if (instance == null) {
                    instance = new SolsavioUser();
                }
            }
        }
        return instance;
    }

    /**
     * Success is reported only for a factory plugin; the default fallback sends no onResult
     * message.
     */
    public  void init(){
        userPlugin = (GRUser) GrPluginFactory.getInstance().initPlugin(1);
        if(userPlugin == null){
            userPlugin = new GrSimpleDefaultUser();
        }else{
            GrSDK.getInstance().onResult(33,"init userPlugin success");
        }
    }

    public  boolean isSupport(String method){
        if(userPlugin == null){
            return  false;
        }
        return userPlugin.isSupportMethod(method);
    }


    public void login(){
        if(userPlugin == null){
            return;
        }
        userPlugin.login();
    }

    /**
     * The token bean goes straight to the plugin with no check here, so any null handling is up to
     * the plugin.
     */
    public void loginAuthResult(GrTokenBean data) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.loginAuthResult(data);
    }

    /**
     * This overload calls loginCustom on the plugin, not login, and passes the game-side user id
     * unchanged.
     */
    public void login(String strGameUserId){
        if(userPlugin == null){
            return;
        }
        userPlugin.loginCustom(strGameUserId);
    }


    public void switchLogin(){
        if(userPlugin == null){
            return;
        }
        userPlugin.switchLogin();
    }


    public void showAccountCenter(){
        if(userPlugin == null){
            return;
        }
        userPlugin.showAccountCenter();
    }


    public void logout(){
        if(userPlugin == null){
            return;
        }
        userPlugin.logout();
    }


    /**
     * data is not checked here; it is forwarded as given.
     */
    public void submitExtraData(GrUserExtraData data){
        if(userPlugin == null){
            return;
        }
        userPlugin.submitExtraData(data);
    }

    /**
     * Both key and data pass through unchanged; there is no validation at this layer.
     */
    public void submitMediaData(String key, JSONObject data){
        if(userPlugin == null){
            return;
        }
        userPlugin.submitMediaData(key,data);

    }

    public void reportAgent(GrAgentReportBean data){
        if(userPlugin == null){
            return;
        }
        userPlugin.reportAgent(data);
    }




    /**
     * Exit handling is left entirely to the plugin, including the GrSimpleDefaultUser fallback.
     */
    public void exit(){
        if(userPlugin == null){
            return;
        }
        userPlugin.exit();
    }


    public void postGiftCode(String code){
        if(userPlugin == null){
            return;
        }
        userPlugin.postGiftCode(code);
    }

}
