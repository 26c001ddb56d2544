package com.solsavio.sdk.bean;

/**
 * Reply of do=notice: the player's messages.
 */
public class MsgBean {
}
