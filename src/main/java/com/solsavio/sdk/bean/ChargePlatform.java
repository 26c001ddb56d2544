/*
 * Wraps a ChargePlatformData payload in the result fields inherited from BaseResult; toString
 * prints the payload first, then the inherited code, desc, msg and trace_id.
 */
package com.solsavio.sdk.bean;

public class ChargePlatform extends BaseResult{

    @Override
    public String toString() {
        return "ChargePlatform{" +
                "data=" + data +
                ", code=" + code +
                ", desc='" + desc + '\'' +
                ", msg='" + msg + '\'' +
                ", trace_id='" + trace_id + '\'' +
                '}';
    }

    private ChargePlatformData data;

    public ChargePlatformData getData() {
        return data;
    }

    public void setData(ChargePlatformData data) {
        this.data = data;
    }
}
