/*
 * Wraps a list of UserData and turns it into a JSON object whose single key user_list holds one
 * entry per user, built by each element's own toJsonObject in list order.
 */
package com.solsavio.sdk.bean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginHistory {
    private List<UserData> user_list;

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // A null list or a null element throws here. The catch prints the exception, and the
            // object is returned without user_list.
            for (UserData user : user_list) {
                JSONObject userJson = user.toJsonObject();
                jsonArray.put(userJson);
            }
            jsonObject.put("user_list", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public List<UserData> getUser_list() {
        return user_list;
    }

    public void setUser_list(List<UserData> user_list) {
        this.user_list = user_list;
    }

    @Override
    public String toString() {
        return "LoginHistory{" +
                "user_list=" + user_list +
                '}';
    }
}
