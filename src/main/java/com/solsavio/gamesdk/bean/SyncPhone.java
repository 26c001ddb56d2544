package com.solsavio.gamesdk.bean;

/**
 * A phone number used on this device, offered by the sync-phone dialog; selected marks the one
 * to bind.
 */
public class SyncPhone {
    private final String phone;
    private boolean selected;

    public SyncPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
