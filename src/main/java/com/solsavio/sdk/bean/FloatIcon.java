/*
 * Groups the settings for a floating icon: an Icon, a Position, a can_hide flag and the list of
 * FloatMenuButton entries. Its toString delegates to the toString of each part in turn.
 */
package com.solsavio.sdk.bean;

import java.util.List;

public class FloatIcon {
    public Icon icon;

    public Position position;

    /**
     * Defaults to false when never set.
     */
    public boolean can_hide;

    /**
     * getButtons returns this same list, not a copy, so changes a caller makes show up in this
     * object; it stays null until set.
     */
    public List<FloatMenuButton> buttons;

    public List<FloatMenuButton> getButtons() {
        return buttons;
    }

    public Icon getIcon() {
        return icon;
    }

    public Position getPosition() {
        return position;
    }

    public boolean isCan_hide() {
        return can_hide;
    }

    public void setButtons(List<FloatMenuButton> buttons) {
        this.buttons = buttons;
    }

    public void setCan_hide(boolean can_hide) {
        this.can_hide = can_hide;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "FloatIcon{" +
                "icon=" + icon +
                ", position=" + position +
                ", can_hide=" + can_hide +
                ", buttons=" + buttons +
                '}';
    }
}
