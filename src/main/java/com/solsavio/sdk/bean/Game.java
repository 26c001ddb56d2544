/*
 * Holds the per-game settings: display and permission state ints, an auth flag, a heartbeat
 * interval, a list of domains, payment and center URLs, flash auth and pass ids, and a target game
 * version. Every field is public and also has a getter and setter, so values can be changed either
 * way without any checks. Two fields start with nonzero defaults that remain when nothing assigns
 * them; the rest start at 0 or null.
 */
package com.solsavio.sdk.bean;

import java.util.ArrayList;

public class Game {

    @Override
    public String toString() {
        return "Game{" +
                "float_window=" + float_window +
                ", screen_type=" + screen_type +
                ", flash_auth_status=" + flash_auth_status +
                ", protocol_pre_state=" + protocol_pre_state +
                ", storage_permission_state=" + storage_permission_state +
                ", is_auth=" + is_auth +
                ", heartbeat_interval=" + heartbeat_interval +
                ", domains=" + domains +
                ", pay_url='" + pay_url + '\'' +
                ", center_url=" + center_url +
                ", flash_auth_id='" + flash_auth_id + '\'' +
                ", flash_pass_id='" + flash_pass_id + '\'' +
                ", target_game_version='" + target_game_version + '\'' +
                '}';
    }

    /**
     * Starts at 1 rather than 0, so an object that never receives this value reports float_window
     * as 1.
     */
    public int float_window=1;

    public int screen_type;

    /**
     * This field, protocol_pre_state and storage_permission_state are plain ints with no range
     * enforced; their getters sit next to the fields, while their setters are grouped further
     * down.
     */
    public int flash_auth_status;


    public int getFlash_auth_status() {
        return flash_auth_status;
    }

    public int protocol_pre_state;


    public int getProtocol_pre_state() {
        return protocol_pre_state;
    }

    public int storage_permission_state;

    public int getStorage_permission_state() {
        return storage_permission_state;
    }

    /**
     * is_auth is an int, not a boolean, so any int value can be stored in it.
     */
    public int is_auth;
    /**
     * Defaults to 30 when no other value is assigned; setHeartbeat_interval accepts any int,
     * including 0 or negative numbers.
     */
    public int heartbeat_interval = 30;
    /**
     * Declared as ArrayList, so setDomains needs that concrete type; getDomains hands back the
     * same list, not a copy.
     */
    public ArrayList<String> domains;


    public int getFloat_window() {
        return float_window;
    }

    public int getScreen_type() {
        return screen_type;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public int getHeartbeat_interval() {
        return heartbeat_interval;
    }

    public ArrayList<String> getDomains() {
        return domains;
    }

    public void setFloat_window(int float_window) {
        this.float_window = float_window;
    }

    public void setScreen_type(int screen_type) {
        this.screen_type = screen_type;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    public void setHeartbeat_interval(int heartbeat_interval) {
        this.heartbeat_interval = heartbeat_interval;
    }

    public void setDomains(ArrayList<String> domains) {
        this.domains = domains;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public CenterUrl getCenter_url() {
        return center_url;
    }

    public void setCenter_url(CenterUrl center_url) {
        this.center_url = center_url;
    }

    public String getFlash_auth_id() {
        return flash_auth_id;
    }

    public String getFlash_pass_id() {
        return flash_pass_id;
    }

    public void setFlash_auth_id(String flash_auth_id) {
        this.flash_auth_id = flash_auth_id;
    }

    public void setFlash_auth_status(int flash_auth_status) {
        this.flash_auth_status = flash_auth_status;
    }

    public void setFlash_pass_id(String flash_pass_id) {
        this.flash_pass_id = flash_pass_id;
    }

    public void setProtocol_pre_state(int protocol_pre_state) {
        this.protocol_pre_state = protocol_pre_state;
    }

    public void setStorage_permission_state(int storage_permission_state) {
        this.storage_permission_state = storage_permission_state;
    }

    public String getTarget_game_version() {
        return target_game_version;
    }

    public void setTarget_game_version(String target_game_version) {
        this.target_game_version = target_game_version;
    }

    /**
     * Declared after the methods that use them, which Java allows; all of these default to null
     * until set.
     */
    public String target_game_version;
    public String pay_url;
    /**
     * This class's toString calls center_url's toString, which produces a nested printout of the
     * three URLs.
     */
    public CenterUrl center_url;
    public String flash_auth_id;
    public String flash_pass_id;
}
