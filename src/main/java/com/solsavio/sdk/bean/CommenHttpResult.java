/*
 * Holds the ret and msg of a reply, and subclasses add their own data fields.
 */
package com.solsavio.sdk.bean;

/**
 * Reply of /user/sdk_passport.php: ret 1 is success, msg the server's text.
 */
public class CommenHttpResult {
    protected int ret;
    protected String msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Uses the runtime class name, so a subclass such as FastRegResult prints under its own
        // name but still shows only ret and msg.
        return getClass().getSimpleName() + "{ret=" + ret + ", msg='" + msg + "'}";
    }
}
