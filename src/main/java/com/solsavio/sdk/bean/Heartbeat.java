/*
 * Holds a result payload as nested value classes: Heartbeat adds one Data object to what it
 * inherits from BaseResult, and Data groups a Ban status, a RedMsg wrapping a list of RedMsgData
 * entries, and a list of Window entries. The classes only store and return values through getters
 * and setters, with no logic, defaults or checks of their own. No constructor fills any reference,
 * so data and each nested member stay null until a setter runs, and readers must expect null at
 * every level.
 */
package com.solsavio.sdk.bean;

import java.util.List;

public class Heartbeat extends BaseResult {

    /**
     * Stays null until setData runs, so a chain such as getData().getBan() needs a null check at
     * each step.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * One entry of the window list; countdown, priority and callback are plain ints stored as
     * given, and nothing here sorts entries by priority or limits any value, so that is left to
     * whoever reads the list.
     */
    public static class Window {

        private String name;
        private String type;
        private int countdown;
        private String url;
        private int priority;
        private String window_id;
        private int callback;

        public int getCallback() {
            return callback;
        }

        public int getCountdown() {
            return countdown;
        }

        public String getName() {
            return this.name;
        }

        public int getPriority() {
            return priority;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getWindow_id() {
            return window_id;
        }

        public void setCallback(int callback) {
            this.callback = callback;
        }

        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }

        /**
         * The parameter is named key, but it sets name, which getName returns.
         */
        public void setName(String key) {
            this.name = key;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWindow_id(String window_id) {
            this.window_id = window_id;
        }

        @Override
        public String toString() {
            return "Window{" +
                    "name='" + name + '\'' +
                    ", type='" + type + '\'' +
                    ", countdown=" + countdown +
                    ", url='" + url + '\'' +
                    ", priority=" + priority +
                    ", window_id='" + window_id + '\'' +
                    ", callback=" + callback +
                    '}';
        }
    }

    /**
     * One entry of RedMsg.list; button_show is an int rather than a boolean, so readers compare it
     * against numbers, and remain_time and countdown are separate int values that nothing here
     * keeps consistent.
     */
    public static class RedMsgData {

        private String icon;
        private String desc;
        private int remain_time;
        private int button_show;
        private int countdown;
        private String button_text;
        private String button_url;

        public int getButton_show() {
            return button_show;
        }

        public String getButton_text() {
            return button_text;
        }

        public String getButton_url() {
            return button_url;
        }

        public int getCountdown() {
            return countdown;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public int getRemain_time() {
            return remain_time;
        }

        public void setButton_show(int button_show) {
            this.button_show = button_show;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setButton_url(String button_url) {
            this.button_url = button_url;
        }

        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setRemain_time(int remain_time) {
            this.remain_time = remain_time;
        }

        @Override
        public String toString() {
            return "RedMsgData{" +
                    "icon='" + icon + '\'' +
                    ", desc='" + desc + '\'' +
                    ", remain_time=" + remain_time +
                    ", button_show=" + button_show +
                    ", countdown=" + countdown +
                    ", button_text='" + button_text + '\'' +
                    ", button_url='" + button_url + '\'' +
                    '}';
        }
    }

    /**
     * Wraps the RedMsgData list as its own object inside Data; list is null until set, and setList
     * keeps the reference it is given rather than a copy.
     */
    public static class RedMsg {

        private List<RedMsgData> list;

        public List<RedMsgData> getList() {
            return list;
        }

        public void setList(List<RedMsgData> list) {
            this.list = list;
        }
    }

    /**
     * Pairs the ban flag with a message and a rule id; the rule id is read with isBan_rule_id and
     * written with setBan_rule_id, and all three values default to false, null and 0.
     */
    public static class Ban {

        private boolean ban;
        private String msg;
        private int ban_rule_id;

        public String getMsg() {
            return msg;
        }

        public boolean isBan() {
            return ban;
        }

        public int isBan_rule_id() {
            return ban_rule_id;
        }

        public void setBan(boolean ban) {
            this.ban = ban;
        }

        public void setBan_rule_id(int ban_rule_id) {
            this.ban_rule_id = ban_rule_id;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        @Override
        public String toString() {
            return "Ban{" +
                    "ban=" + ban +
                    ", ban_rule_id=" + ban_rule_id +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }

    /**
     * Every member is null until its setter runs; setWindow and setRed_msg keep the references
     * they are given, so changes the caller makes to a list after setting it are seen through the
     * getters.
     */
    public static class Data {
        private Ban ban;
        private RedMsg red_msg;
        private List<Window> window;

        public Ban getBan() {
            return ban;
        }

        public RedMsg getRed_msg() {
            return red_msg;
        }

        public List<Window> getWindow() {
            return window;
        }

        public void setBan(Ban ban) {
            this.ban = ban;
        }

        public void setRed_msg(RedMsg red_msg) {
            this.red_msg = red_msg;
        }

        public void setWindow(List<Window> window) {
            this.window = window;
        }
    }
}
