// Stand-in for com.geetest.onelogin.config.ProtocolShakeStyle (how the one-key login SDK's auth
// page shakes the agreement when it is not checked).
package com.geetest.onelogin.config;

public enum ProtocolShakeStyle {
    NONE
}
