/*
 * Builds a report with chained calls: sdkActionId and setExt each return this, so a report reads
 * as new GrSDKBehavior().sdkActionId(id).setExt(data).
 */
package com.solsavio.sdk.bean;

/**
 * An SDK action reported to /event.php: its id and extra data.
 */
public class GrSDKBehavior {
    private int sdk_action_id;
    /**
     * did has no setter in this class, so code here never assigns it.
     */
    private String did;
    private String ext;

    public GrSDKBehavior sdkActionId(int sdkActionId) {
        this.sdk_action_id = sdkActionId;
        return this;
    }

    public GrSDKBehavior setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public int getSdk_action_id() {
        return sdk_action_id;
    }

    public String getDid() {
        return did;
    }

    public String getExt() {
        return ext;
    }
}
