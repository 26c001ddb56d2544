/*
 * Keeps the device details in static fields shared by the whole process, filled once and then read
 * by request builders. getBase turns most of them into a query suffix; device_id, network and
 * isRoot are not part of it.
 */
package com.solsavio.sdk.bean;

import android.net.Uri;

/**
 * The device as Util.setGrPhoneModel reads it once at init; requests send these fields.
 */
public class PhoneModel {
    public static String baseband;
    public static String device_id;
    public static String device_model;
    public static String device_brand;
    public static String system;
    public static String memory;
    public static String remain_memory;
    public static String cpu_count;
    public static String processor_model;
    public static String cpu_max_frequency;
    public static String disk_size;
    public static String remain_disk_size;
    public static String screen_resolution;
    public static String network;
    public static String app_version;
    public static boolean isRoot;

    /**
     * The device fields as a URL query suffix ("&baseband=...&device_model=..."), named as the
     * request parameters name them.
     */
    public static String getBase() {
        // Pairs of parameter name then value; several names differ from the fields, e.g. system
        // goes out as system_version and processor_model as cpu_name.
        String[] fields = {"baseband", baseband, "device_model", device_model, "device_brand", device_brand,
                "system_version", system, "memory", memory, "remain_memory", remain_memory, "cpu_count", cpu_count,
                "cpu_name", processor_model, "cpu_max_frequency", cpu_max_frequency, "disk_size", disk_size,
                "remain_disk_size", remain_disk_size, "resolution", screen_resolution, "app_version", app_version};
        StringBuilder base = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            // A null value becomes an empty parameter and Uri.encode escapes the rest, e.g. a null
            // baseband and model "Pixel 7" give "&baseband=&device_model=Pixel%207".
            base.append('&').append(fields[i]).append('=').append(Uri.encode(fields[i + 1] == null ? "" : fields[i + 1]));
        }
        return base.toString();
    }
}
