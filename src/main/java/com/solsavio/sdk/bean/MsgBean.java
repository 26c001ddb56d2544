package com.solsavio.sdk.bean;

import java.util.List;

/**
 * Reply of do=notice: the player's messages.
 */
public class MsgBean extends CommenHttpResult {

    private List<MsgData> data;

    public List<MsgData> getData() {
        return data;
    }

    public void setData(List<MsgData> data) {
        this.data = data;
    }

    /**
     * One notice: its title in the list, its content in the detail dialog.
     */
    public static class MsgData {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
