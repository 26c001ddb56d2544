/*
 * Carries result and ratio ints, a game name and a nested ChargePlatformDataPayInfo; toString
 * embeds the pay info's own toString output.
 */
package com.solsavio.sdk.bean;

public class ChargePlatformData {

    /**
     * Both are primitives that default to 0 when never set, so a stored 0 cannot be told apart
     * from a value that was never assigned.
     */
    private int result;
    private int ratio;

    @Override
    public String toString() {
        return "ChargePlatformData{" +
                "result=" + result +
                ", ratio=" + ratio +
                ", game_name='" + game_name + '\'' +
                ", pay_info=" + pay_info +
                '}';
    }

    private String game_name;

    public String getGame_name() {
        return game_name;
    }

    public ChargePlatformDataPayInfo getPay_info() {
        return pay_info;
    }

    public int getRatio() {
        return ratio;
    }

    public int getResult() {
        return result;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setPay_info(ChargePlatformDataPayInfo pay_info) {
        this.pay_info = pay_info;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Declared after the methods, which Java allows; it stays null until setPay_info is called,
     * and toString then prints null instead of failing.
     */
    private ChargePlatformDataPayInfo pay_info;
}
