/*
 * Reads Android system properties by name from three sources tried in order: the hidden
 * SystemProperties.get through reflection, a getprop shell command, and build.prop under the
 * system root directory. getProp returns the first non-empty result or "". The array helpers build
 * on it to pick the first value that is set, test whether any is set, or read them all in order.
 * Lookup failures end as an empty string, so callers cannot tell an unset property from an
 * unreadable one.
 */
package com.solsavio.datacollector.flatten.device2;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

public final class SystemPropUtil {

    /**
     * 从一组属性名称中获取第一个非空属性值
     *
     * @param propNames 属性名称数组，为null时返回空字符串
     * @return 第一个非空属性值，如果所有属性都为空则返回空字符串
     */
    public static String getFirstNonEmptyProp(String[] propNames) {
        if (propNames == null) {
            return "";
        }

        // Stops at the first property with a non-empty value, so earlier names take priority. An
        // empty array returns "".
        for (String propName : propNames) {
            String value = getProp(propName);
            if (!value.isEmpty()) {
                return value;
            }
        }

        return "";
    }

    /**
     * 检查一组属性中是否存在任何非空属性
     *
     * @param propNames 属性名称数组，为null时返回false
     * @return 如果存在任何非空属性则返回true，否则返回false
     */
    public static boolean hasAnyProp(String[] propNames) {
        if (propNames == null) {
            return false;
        }

        for (String propName : propNames) {
            if (hasProp(propName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取给定属性名称数组对应的属性值数组
     *
     * @param propNames 属性名称数组
     * @return 属性值数组，与输入数组顺序一致
     */
    public static String[] getPropsArray(String[] propNames) {
        if (propNames == null) {
            return new String[]{};
        }
        // The output has the same length and order as the input, with "" for each name that is
        // null or has no value.
        String[] props = new String[propNames.length];
        for (int i = 0; i < props.length; i++) {
            props[i] = getProp(propNames[i]);
        }
        return props;
    }

    /**
     * 读取设备的build.prop文件中的属性
     *
     * @param key 属性键名
     * @return 属性值，如果不存在返回空字符串
     * @throws IOException 文件操作异常
     */
    public static String readBuildProp(String key) throws IOException {

        InputStream is = null;//读build.prop文件方法
        try {
            // The whole file is parsed on each call. A missing or unreadable file throws
            // IOException to the caller, while a missing key gives "".
            Properties prop = new Properties();
            File file = new File(Environment.getRootDirectory(), "build.prop");
            is = new FileInputStream(file);
            prop.load(is);
            return prop.getProperty(key, "");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                }
            }
        }
    }
    @SuppressLint("PrivateApi")
    public static String getSystemProperty(String ket) throws ClassNotFoundException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
         Class systemProp = Class.forName("android.os.SystemProperties");
         Method getMethod = systemProp.getMethod("get", String.class, String.class);
         // get is static, so invoke ignores the Class object passed as the receiver. The ""
         // argument is the default for an unset property.
         return (String) getMethod.invoke(systemProp, ket, "");
    }

    /**
     * 依次通过反射调用系统API、执行getprop命令、读取build.prop文件获取属性
     */
    public static String getProp(String ket) {
        if (ket == null || ket.isEmpty()) {
            return "";
        }
        String result = null;
        //反射获取属性
        try{
            // Any reflection failure is swallowed, and the shell command is tried next.
            result = getSystemProperty(ket);
        } catch (Exception e){}

        if (result != null && !result.isEmpty()) {
            return result;
        }

        //执行shell获取属性
        try {
            result = getPropFromShell(ket);
        } catch (IOException e) {}
        if (result != null && !result.isEmpty()) {
            return result;
        }

        //读取build.prop文件
        try {
            result = readBuildProp(ket);
        } catch (IOException e) {}

        if (result != null && !result.isEmpty()) {
            return result;
        }

        return "";

    }

    public static String getPropFromShell(String name) throws IOException {
        String ret = null;
        InputStreamReader in = null;
        BufferedReader input = null;
        try {
            // Returns only the first line of getprop output, or null when the output is empty.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + name);
            in = new InputStreamReader(p.getInputStream());
            input = new BufferedReader(in, 1024);
            ret = input.readLine();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                }
            }
        }

        return ret;
    }

    public static boolean hasProp(String name) {
        // True when any of the three sources gives a non-empty value for the name.
        String prop = getProp(name);
        return !TextUtils.isEmpty(prop);
    }
}
