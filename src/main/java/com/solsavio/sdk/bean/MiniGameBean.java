package com.solsavio.sdk.bean;

/**
 * A mini game: its page, and how many seconds its dialog stays before it may be closed.
 */
public class MiniGameBean {
    private int pop_time;
    private String game_link;

    public int getPop_time() {
        return pop_time;
    }

    public void setPop_time(int pop_time) {
        this.pop_time = pop_time;
    }

    public String getGame_link() {
        return game_link;
    }

    public void setGame_link(String game_link) {
        this.game_link = game_link;
    }

    @Override
    public String toString() {
        return "MiniGameBean{pop_time=" + pop_time + ", game_link='" + game_link + "'}";
    }
}
