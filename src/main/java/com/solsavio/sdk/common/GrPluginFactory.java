/*
 * Builds plugin objects by reflection from a map of integer types to class names. One lazily
 * created instance holds the map, and loadPluginInfo fills it from the asset
 * solsavio_plugin_config.xml. The type-based init methods look the name up there, so they return
 * null for every type until that load has run. Each init method loads the class by name and calls
 * either a one-Activity or a no-arg constructor. Any failure is logged and returned as null.
 */
package com.solsavio.sdk.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Xml;

import com.solsavio.sdk.utils.GRSDKUtil;
import com.solsavio.sdk.utils.LogUtil;

import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 插件工厂，用于载入不同的插件实例
 * <p/>
 */
@SuppressLint("UseSparseArrays")
public class GrPluginFactory {
    /**
     * volatile makes the double-checked locking in getInstance work: a thread that sees a non-null
     * value also sees the constructed map.
     */
    private static volatile GrPluginFactory instance; // 插件工厂单例

    /**
     * The key is the plugin type from the config and the value is the class name passed to
     * Class.forName; a repeated type keeps the last name read.
     */
    private Map<Integer, String> supportedPlugins; // 支持的插件

    private GrPluginFactory() {
        supportedPlugins = new HashMap<Integer, String>();
    }

    /**
     * The outer check avoids the lock once the instance exists; the inner check stops two threads
     * that both saw null from creating two instances.
     */
    public static GrPluginFactory getInstance() {
        if (instance == null) {
            synchronized (GrPluginFactory.class) {
                if (instance == null) {
                    instance = new GrPluginFactory();
                }
            }
        }
        return instance;
    }

    /**
     * 得到插件名称
     */
    private String getPluginName(int type) {
        if (supportedPlugins.containsKey(type))
            return supportedPlugins.get(type);
        return null;
    }

    /**
     * 初始化插件实例
     */
    public Object initPlugin(int type) {
        try {

            // Both branches log the same text at info level; either way an unregistered type
            // yields null with no exception.
            if (!isSupportPlugin(type)) {
                if (type == 1
                        || type == 2
                        || type == 7) {
                    LogUtil.i("The config of the SolsavioSDK is not support plugin type:"
                            + type);
                } else {
                    LogUtil.i("The config of the SolsavioSDK is not support plugin type:"
                            + type);
                }
                return null;
            }

            String pluginName = getPluginName(type);

            Class<?> cls = Class.forName(pluginName);
            // The class needs a constructor taking exactly one Activity; without one,
            // NoSuchMethodException is thrown, caught below, and null is returned.
            Constructor<?> con = cls
                    .getDeclaredConstructor(Activity.class);
            // The SDK's stored context is passed in, so it must be an Activity at run time,
            // otherwise newInstance throws IllegalArgumentException.
            return con.newInstance(GrSDK.getInstance().getContext());
        } catch (Exception e) {
            // Catching Exception turns class, constructor and constructor-body failures alike into
            // a null result.
            e.printStackTrace();
            LogUtil.e("initPlugin error:" + e.toString());
        }
        return null;
    }

    /**
     * 初始化插件实例
     */
    public Object initPluginWithoutActivity(int type) {
        try {
            if (!isSupportPlugin(type)) {
                if (type == 1
                        || type == 2
                        || type == 7) {
                    LogUtil.i("The config of the SolsavioSDK is not support plugin type:"
                            + type);
                } else {
                    LogUtil.i("The config of the SolsavioSDK is not support plugin type:"
                            + type);
                }
                return null;
            }
            String pluginName = getPluginName(type);
            LogUtil.i("initPluginWithoutActivity--pluginName:" + pluginName
                    + "--type:" + type);
            Class<?> cls = Class.forName(pluginName);
            Constructor<?> con = cls
                    .getDeclaredConstructor();
            Object object = con.newInstance();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("initPluginWithoutActivity error:" + e.toString());
        }
        return null;
    }

    /**
     * 初始化插件实例
     */
    public Object initPluginWithoutActivity(String pluginName) {
        try {
            LogUtil.i("pluginName == " + pluginName);
            Class<?> cls = Class.forName(pluginName);
            Constructor<?> con = cls
                    .getDeclaredConstructor();
            return con.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("initPluginWithoutActivity error :" + e.toString());
        }
        return null;
    }

    /**
     * 初始化插件实例
     */
    public Object initPluginActivity(int type, Activity act) {
        try {
            LogUtil.i("initPlugin type == " + type);

            if (!isSupportPlugin(type)) {
                if (type == 1
                        || type == 2
                        || type == 7) {
                    // Only here do types 1, 2 and 7 log at warning level; others log at info.
                    LogUtil.w("The config of the SolsavioSDK is not support plugin type:"
                            + type);
                } else {
                    LogUtil.i("The config of the SolsavioSDK is not support plugin type:"
                            + type);
                }
                return null;
            }
            String pluginName = getPluginName(type);
            LogUtil.i("pluginName == " + pluginName);

            Class<?> cls = Class.forName(pluginName);
            Constructor<?> con = cls
                    .getDeclaredConstructor(Activity.class);
            return con.newInstance(act);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("initPluginActivity error:" + e.toString());
        }
        return null;
    }

    /**
     * 载入插件
     */
    public void loadPluginInfo(Context context) {
        try {
            String config = GRSDKUtil.getAssetConfigs(context,
                    "solsavio_plugin_config.xml");
            // A missing config asset leaves the map as it was, so every type stays unsupported
            // unless it was loaded earlier.
            if (config == null) {
                return;
            }
            XmlPullParser parser = Xml.newPullParser(); // XML解析器
            parser.setInput(new StringReader(config));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("plugin".equals(parser.getName())) {
                            // Attributes are read by position, not by name: index 0 is the class
                            // name and index 1 the type, so <plugin name="a.B" type="3"/> maps 3
                            // to a.B. If the order is swapped, parseInt throws, the catch ends the
                            // whole parse, and only plugins read before it stay registered.
                            String name = parser.getAttributeValue(0);
                            int type = Integer.parseInt(parser
                                    .getAttributeValue(1));
                            supportedPlugins.put(type, name);
                            LogUtil.i("Curr Supported Plugin: " + type
                                    + "; name:" + name);
                        }
                        break;
                }
                eventType = parser.next(); // 进入下一个元素并触发相应事件
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("loadPluginInfo error:" + e.toString());
        }
    }

    /**
     * 判断插件是否支持
     */
    public boolean isSupportPlugin(int type) {
        // This is true only for types put into the map by loadPluginInfo.
        return supportedPlugins.containsKey(type);
    }
}
