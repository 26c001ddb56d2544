/*
 * Holds the result of a one-tap login: a check flag that is false until set, and a list of
 * OnePassUser entries that is null until set. The getter returns the stored list itself, so
 * changes made through it show in this object.
 */
package com.solsavio.sdk.bean;

import java.util.ArrayList;

public class OnePassData {

    private boolean check_result;//登录结果
    private ArrayList<OnePassUser> user_list;//一键登录的用户列表

    public ArrayList<OnePassUser> getUser_list() {
        return user_list;
    }

    public boolean isCheck_result() {
        return check_result;
    }

    public void setCheck_result(boolean check_result) {
        this.check_result = check_result;
    }

    public void setUser_list(ArrayList<OnePassUser> user_list) {
        this.user_list = user_list;
    }

    @Override
    public String toString() {
        return "OnePassData{" +
               "check_result=" + check_result +
               ", user_list=" + user_list +
               '}';
    }
}
