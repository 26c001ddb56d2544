/*
 * Models a login reply: the inherited result fields plus a Data payload holding a check flag, a
 * sign-in type, guest-login settings and a list of users. It turns the whole tree back into a
 * JSONObject. Serialization runs top-down: LoginResponse.toJsonObject calls Data.toJsonObject,
 * which calls User.toJsonObject for each user in list order and collects the results in a
 * JSONArray. Each level catches and prints its own exceptions and still returns what it has built
 * so far. A failure inside Data or a User therefore leaves a partial nested object rather than
 * stopping the outer call.
 */
package com.solsavio.sdk.bean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * code, msg, desc and trace_id, used below without a declaration here, are fields inherited from
 * BaseResult.
 */
public class LoginResponse extends BaseResult {
    private Data data;

    /**
     * Keys are put in the order code, data, msg, desc, trace_id. The first exception stops the
     * rest and is only printed. A null data, msg, desc or trace_id is not written, since
     * JSONObject.put with a null value removes the key.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("data", data == null ? null : data.toJsonObject());
            jsonObject.put("msg", msg);
            jsonObject.put("desc", desc);
            jsonObject.put("trace_id", trace_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "code=" + code +
                ", data=" + data +
                ", msg='" + msg + '\'' +
                ", desc='" + desc + '\'' +
                ", trace_id='" + trace_id + '\'' +
                '}';
    }


    /**
     * Payload of the reply. Its fields are private and reached only through the accessors below.
     */
    public static class Data {
        /**
         * Booleans read false when never set, and toJsonObject always writes them, so an unset
         * check_result is sent as false.
         */
        private boolean check_result;
        private String sign_in_type; //登录类型
        private boolean change_to_guest_login; //是否允许游客登录
        private String exist_guest_token_msg;//游客登录提示文案
        /**
         * toJsonObject reads this list before anything else, so it must be non-null for any key to
         * be written.
         */
        private List<User> user_list;


        public JSONObject toJsonObject() {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONArray jsonArray = new JSONArray();
                // The list is walked before any key is put. A null list or null element throws
                // here, the catch prints it, and the returned object has none of the five keys.
                // With two users, the array holds their two objects in the same order as the list.
                for (User user : user_list) {
                    JSONObject userJson = user.toJsonObject();
                    jsonArray.put(userJson);
                }
                // Keys go in after the array is complete: user_list, then check_result,
                // sign_in_type, change_to_guest_login and exist_guest_token_msg. A null string
                // writes no key, while the two booleans are always present.
                jsonObject.put("user_list", jsonArray);
                jsonObject.put("check_result", check_result);
                jsonObject.put("sign_in_type", sign_in_type);
                jsonObject.put("change_to_guest_login", change_to_guest_login);
                jsonObject.put("exist_guest_token_msg", exist_guest_token_msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }


        public String getExist_guest_token_msg() {
            return exist_guest_token_msg;
        }

        public String getSign_in_type() {
            return sign_in_type;
        }

        public List<User> getUser_list() {
            return user_list;
        }

        public boolean isChange_to_guest_login() {
            return change_to_guest_login;
        }

        public boolean isCheck_result() {
            return check_result;
        }

        public void setChange_to_guest_login(boolean change_to_guest_login) {
            this.change_to_guest_login = change_to_guest_login;
        }

        public void setCheck_result(boolean check_result) {
            this.check_result = check_result;
        }

        public void setExist_guest_token_msg(String exist_guest_token_msg) {
            this.exist_guest_token_msg = exist_guest_token_msg;
        }

        public void setSign_in_type(String sign_in_type) {
            this.sign_in_type = sign_in_type;
        }

        public void setUser_list(List<User> user_list) {
            this.user_list = user_list;
        }

        /**
         * Used for logging. The users appear through List.toString, which calls each
         * User.toString.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "check_result=" + check_result +
                    "sign_in_type=" + sign_in_type +
                    "change_to_guest_login=" + change_to_guest_login +
                    "exist_guest_token_msg=" + exist_guest_token_msg +
                    "user_list=" + user_list +
                    '}';
        }

        /**
         * One account entry in the payload. toJsonObject writes its four strings under keys equal
         * to the field names, leaving out any that are null, and reports failures only by
         * printing.
         */
        public static class User {
            private String phone;//用户登录手机号
            private String nick_name;//用户登录手机号掩码
            private String user_name;//用户名
            private String verify_code;//登录凭证

            public JSONObject toJsonObject() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("phone", phone);
                    jsonObject.put("user_name", user_name);
                    jsonObject.put("nick_name", nick_name);
                    jsonObject.put("verify_code", verify_code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return jsonObject;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getPhone() {
                return phone;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getVerify_code() {
                return verify_code;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public void setVerify_code(String verify_code) {
                this.verify_code = verify_code;
            }

            @Override
            public String toString() {
                return "User{" +
                        "phone='" + phone + '\'' +
                        ", nick_name='" + nick_name + '\'' +
                        ", user_name='" + user_name + '\'' +
                        ", verify_code='" + verify_code + '\'' +
                        '}';
            }
        }
    }
}
