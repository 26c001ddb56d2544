package com.solsavio.sdk.bean;

/**
 * The account just registered and its MD5 password, sent with UiMessage -991.
 */
public class RegisterBean extends LoginBean {
}
