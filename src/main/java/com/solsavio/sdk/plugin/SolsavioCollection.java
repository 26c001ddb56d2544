/*
 * Forwards event tracking, login and register events, page views, role templates and flush
 * requests to a collection plugin. The constructor loads the plugin itself, so the first
 * getInstance call does the loading and there is no separate init step. Loading tries the factory
 * with the integer 22 and, if that yields null, the factory's class-name lookup. Each public
 * method then checks for null and does nothing when both attempts failed.
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRCollection;
import com.solsavio.sdk.utils.LogUtil;

import java.util.Map;

public class SolsavioCollection {

    private static volatile SolsavioCollection instance;

    private GRCollection plugin;

    /**
     * Runs inside the synchronized block of getInstance, so plugin loading happens once, on
     * whichever thread first asks for the instance.
     */
    private SolsavioCollection() {
        initPlugin();
    }

    public static SolsavioCollection getInstance() {
        if (instance == null) {
            synchronized (SolsavioCollection.class) {
                if (instance == null) {
                    instance = new SolsavioCollection();
                }
            }
        }
        return instance;
    }

    /**
     * The first null check makes this a no-op when a plugin already exists; the class-name attempt
     * only runs when the integer lookup returned null.
     */
    private void initPlugin() {
        if(plugin == null) {
            plugin = (GRCollection) GrPluginFactory.getInstance().initPluginWithoutActivity(22);
        }

        // Fall back to loading the collector by class name
        if(plugin == null) {
            plugin = (GRCollection) GrPluginFactory.getInstance().initPluginWithoutActivity("com.gr.sdk.control.DataCollector");
        }

        // Logs the resolved plugin, which is null if both lookups failed, so a missing collector
        // shows up in the log.
        LogUtil.i("plugin:", plugin);
    }
    /**
     * With no plugin, the privacy choice is not stored for later; it is simply lost.
     */
    public void setPrivacyAgreed(boolean isAgree) {
        if(plugin != null) {
            plugin.setPrivacyAgreed(isAgree);
        }
    }

    public void trackEvent(String eventName) {
        if(plugin != null) {
            plugin.trackEvent(eventName);
        }
    }

    public void trackEvent(String eventName, Map<String, Object> properties) {
        if(plugin != null) {
            plugin.trackEvent(eventName, properties);
        }
    }

    public void setRoleInfoTemplate(Map<String, Object> roleInfo) {
        if(plugin != null) {
            plugin.setRoleInfoTemplate(roleInfo);
        }
    }

    public void trackLoginEvent(String uuid, String userName, Map<String, Object> eventParams) {
        if(plugin != null) {
            plugin.trackLoginEvent(uuid, userName, eventParams);
        }
    }

    public void trackLoginEvent(String uuid, String userName) {
        if(plugin != null) {
            plugin.trackLoginEvent(uuid, userName);
        }
    }

    public void trackRegisterEvent(String uuid, String userName, String channel, Map<String, Object> eventParams) {
        if(plugin != null) {
            plugin.trackRegisterEvent(uuid, userName, channel, eventParams);
        }
    }

    public void trackRegisterEvent(String uuid, String userName, String channel) {
        if(plugin != null) {
            plugin.trackRegisterEvent(uuid, userName, channel);
        }
    }

    public void trackClickEvent(String elementId) {
        if(plugin != null) {
            plugin.trackClickEvent(elementId);
        }
    }

    public void trackPageView(String pageName) {
        if(plugin != null) {
            plugin.trackPageView(pageName);
        }
    }

    public void trackCustomEvent(String eventName, String eventCategory, Object eventData) {
        if(plugin != null) {
            plugin.trackCustomEvent(eventName, eventCategory, eventData);
        }
    }

    public void setUserName(String name) {
        if(plugin != null) {
            plugin.setUserName(name);
        }
    }

    public void flush() {
        if(plugin != null) {
            plugin.flush();
        }
    }

    public boolean isSupportMethod(String method) {
        if(plugin != null) {
            return plugin.isSupportMethod(method);
        }
        return false;
    }


}
