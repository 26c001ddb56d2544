/*
 * Holds fixed build settings as compile-time constants: a release build, debugging off, and the
 * package name.
 */
package com.gr.sdk.control.config;

public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = -1;
    public static final String FLAVOR = "";
    public static final String PACKAGE_NAME = "com.gr.sdk.control.p22";
}
