/*
 * Bundles the four sections of a game configuration, each a public field with a getter and setter:
 * Game settings, a CustomerService block, a FloatIcon and a Theme.
 */
package com.solsavio.sdk.bean;

public class GameConfigData {

    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    /**
     * Each section is null until set, and toString prints null for a missing section instead of
     * failing.
     */
    public Game game;

    public CustomerService getCustomer_service() {
        return customer_service;
    }

    public void setCustomer_service(CustomerService customer_service) {
        this.customer_service = customer_service;
    }

    public FloatIcon getFloat_icon() {
        return float_icon;
    }

    public void setFloat_icon(FloatIcon float_icon) {
        this.float_icon = float_icon;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public CustomerService customer_service;
    public FloatIcon float_icon;
    public Theme theme;

    /**
     * Chains into each section's own toString, so printing a full config also walks Game with its
     * CenterUrl, and the FloatIcon with its buttons.
     */
    @Override
    public String toString() {
        return "GameConfigData{" +
                "game=" + game +
                ", customer_service=" + customer_service +
                ", float_icon=" + float_icon +
                ", theme=" + theme +
                '}';
    }
}
