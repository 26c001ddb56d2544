/*
 * Wraps a list of FloatMenuButton entries; getList returns the stored reference itself, or null
 * before setList.
 */
package com.solsavio.sdk.bean;

import java.util.List;

public class FloatMenuButtonList {

    private List<FloatMenuButton> list;

    public List<FloatMenuButton> getList() {
        return list;
    }

    public void setList(List<FloatMenuButton> list) {
        this.list = list;
    }
}
