package com.solsavio.sdk.bean;

/**
 * Reply of do=get_gamecode: the code of a gift pack.
 */
public class GiftCodeBean {
}
