package com.solsavio.sdk.bean;

/**
 * Reply of do=getGameInfo.
 */
public class GameInfo {
}
