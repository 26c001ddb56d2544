/*
 * Holds the common status of a response: a numeric code, a message, a description and a trace id.
 * desc and trace_id can be set but are not read back here.
 */
package com.solsavio.sdk.bean;

/**
 * Status fields that every /sdk/... response carries.
 */
public class BaseResult {
    protected int code;
    protected String msg;
    protected String desc;
    protected String trace_id;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }
}
