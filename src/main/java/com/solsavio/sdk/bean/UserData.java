/*
 * Carries the account data returned after login: a few top-level account fields plus a nested User
 * with tokens, registration flags and phone-binding prompts. Each class turns its own fields into
 * an org.json JSONObject, and UserData.toJsonObject places the User object under the "user" key,
 * so the JSON nests the same way the classes do. Apart from those two methods and toString, both
 * classes only get and set fields, with no validation.
 */
package com.solsavio.sdk.bean;

import org.json.JSONObject;

/**
 * 登录后返回的data
 */
public class UserData {
    /**
     * Being an int, uid is 0 until setUid is called, and toJsonObject then writes "uid": 0 rather
     * than leaving the key out.
     */
    private int uid;
    private String nick_name;
    private String user_name;
    private String token;
    private User user;

    /**
     * userdata转json
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put declares a checked JSONException, hence the try; if a put throws, the
        // later keys are skipped and the partly filled object is still returned.
        try {
            // Keys are string literals that happen to match the field names, so renaming a field
            // leaves the JSON unchanged while editing a literal changes it.
            jsonObject.put("uid", uid);
            // org.json drops a key whose value is null, so an unset nick_name, user_name or token
            // leaves that key out entirely instead of writing null.
            jsonObject.put("nick_name", nick_name);
            jsonObject.put("user_name", user_name);
            jsonObject.put("token", token);
            // Without this guard a null user would throw NullPointerException, which the catch
            // below would swallow after printing a trace; with it the "user" key is simply
            // omitted.
            if (user != null) {
                jsonObject.put("user", user.toJsonObject());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "UserData{" +
                "uid='" + uid + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", user_name='" + user_name + '\'' +
                ", token='" + token + '\'' +
                ", user=" + user +
                '}';
    }

    /**
     * 登录后返回的data中的user
     */
    public static class User {
        private String access_token;
        private int is_reg;
        private int is_game_sign_reg;
        private String phone;
        private String sign_in_type;
        private int fcm;
        private boolean tip_bind_phone;
        private boolean tip_force_bind_phone;
        /**
         * Unlike the other two tip flags, which start false, this one starts true, so a User that
         * never had setTip_sync_phone called serializes "tip_sync_phone": true.
         */
        private boolean tip_sync_phone = true;

        /**
         * user转json
         */
        public JSONObject toJsonObject() {
            // Int and boolean fields always produce a key, while access_token, phone or
            // sign_in_type left null produce none; a freshly built User therefore gives six keys,
            // with tip_sync_phone true and the rest 0 or false.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("access_token", access_token);
                jsonObject.put("is_reg", is_reg);
                jsonObject.put("is_game_sign_reg", is_game_sign_reg);
                jsonObject.put("phone", phone);
                jsonObject.put("sign_in_type", sign_in_type);
                jsonObject.put("fcm", fcm);
                jsonObject.put("tip_bind_phone", tip_bind_phone);
                jsonObject.put("tip_force_bind_phone", tip_force_bind_phone);
                jsonObject.put("tip_sync_phone", tip_sync_phone);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public int getIs_reg() {
            return is_reg;
        }

        public void setIs_reg(int is_reg) {
            this.is_reg = is_reg;
        }

        public int getIs_game_sign_reg() {
            return is_game_sign_reg;
        }

        public void setIs_game_sign_reg(int is_game_sign_reg) {
            this.is_game_sign_reg = is_game_sign_reg;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSign_in_type() {
            return sign_in_type;
        }

        public void setSign_in_type(String sign_in_type) {
            this.sign_in_type = sign_in_type;
        }

        public int getFcm() {
            return fcm;
        }

        public void setFcm(int fcm) {
            this.fcm = fcm;
        }

        public boolean isTip_bind_phone() {
            return tip_bind_phone;
        }

        public void setTip_bind_phone(boolean tip_bind_phone) {
            this.tip_bind_phone = tip_bind_phone;
        }

        public boolean isTip_force_bind_phone() {
            return tip_force_bind_phone;
        }

        public void setTip_force_bind_phone(boolean tip_force_bind_phone) {
            this.tip_force_bind_phone = tip_force_bind_phone;
        }

        public boolean isTip_sync_phone() {
            return tip_sync_phone;
        }

        public void setTip_sync_phone(boolean tip_sync_phone) {
            this.tip_sync_phone = tip_sync_phone;
        }

        @Override
        public String toString() {
            // Strings are wrapped in single quotes and numbers and booleans are not, so a null
            // phone prints as phone='null'.
            return "User{" +
                    "access_token='" + access_token + '\'' +
                    ", is_reg=" + is_reg +
                    ", is_game_sign_reg=" + is_game_sign_reg +
                    ", phone='" + phone + '\'' +
                    ", sign_in_type='" + sign_in_type + '\'' +
                    ", fcm=" + fcm +
                    ", tip_bind_phone=" + tip_bind_phone +
                    ", tip_force_bind_phone=" + tip_force_bind_phone +
                    ", tip_sync_phone=" + tip_sync_phone +
                    '}';
        }
    }
}
