/*
 * Pairs a GameConfigData payload with the inherited BaseResult fields; toString prints code, msg,
 * trace_id and desc, then nests the payload's own toString.
 */
package com.solsavio.sdk.bean;

public class GameConfig extends BaseResult {

    private GameConfigData data;

    public GameConfigData getData() {
        return data;
    }

    public void setData(GameConfigData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GameConfig{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", trace_id='" + trace_id + '\'' +
                ", desc='" + desc + '\'' +
                ", data=" + data +
                '}';
    }
}
