package com.solsavio.gamesdk.impl;

/**
 * The calls that the red-packet and web pages make on the AndroidCallBack bridge beyond those of
 * WebViewJsInterfaceImp. Getters answer with a JSON string.
 */
public interface NewRedPacketJsInterface {

    String grGetLoginStatus();

    String grGetPlayerInfo();

    String grGetKeFuInfo();

    String grGetDeviceInfo();

    void grQQKf();

    void grPhoneKf();

    void grOnlineKf();

    void grShowCJTWDialog();

    void grShowWXBindingStepDialog();

    void grShowExitDialog();

    void grExit();

    void grCopyJumpToWechat(String url);

    void grShowToast(String msg, int time);
}
