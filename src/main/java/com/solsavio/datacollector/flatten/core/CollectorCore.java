/*
 * Wires the collector once and exposes static entry points. init builds one NetworkSender and one
 * EventStorage, gives them with the thread pool and ConfigManager to both EventTracker and
 * EventDispatcher, then schedules the startup event, the resend loop and the heartbeat. The static
 * track and flush calls go through initialized(), which throws until init has finished; the user
 * name, role and privacy setters write to ConfigManager and need no init. The proxy-application
 * hooks feed AppStartTracker and AppInfo.
 */
package com.solsavio.datacollector.flatten.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solsavio.datacollector.flatten.api.EventDatabase;
import com.solsavio.datacollector.flatten.api.HttpClient;
import com.solsavio.datacollector.flatten.api.TaskExecutor;
import com.solsavio.datacollector.flatten.appinfo.AppInfo;
import com.solsavio.datacollector.flatten.config.ConfigManager;
import com.solsavio.datacollector.flatten.device2.AppStartTracker;
import com.solsavio.datacollector.flatten.event.EventDispatcher;
import com.solsavio.datacollector.flatten.event.EventStorage;
import com.solsavio.datacollector.flatten.event.EventTracker;
import com.solsavio.datacollector.flatten.impl.DatabaseEventStore;
import com.solsavio.datacollector.flatten.impl.DefaultHttpClient;
import com.solsavio.datacollector.flatten.impl.DefaultTaskExecutor;
import com.solsavio.datacollector.flatten.logging.DebugLog;
import com.solsavio.datacollector.flatten.sender.NetworkSender;
import com.solsavio.datacollector.model.InitConfig;

import java.util.Map;

/**
 * 采集核心：组装网络、存储、追踪与分发模块，并启动启动事件、补发循环与心跳
 */
public class CollectorCore {

    public static final CollectorCore instance = new CollectorCore();

    /**
     * volatile because the static calls read it without the init lock; it is set after the tracker
     * and dispatcher are built, so a caller that sees true also sees both.
     */
    public volatile boolean initialized;
    public EventTracker eventTracker;
    public EventDispatcher eventDispatcher;

    public static CollectorCore getInstance() {
        return instance;
    }

    /**
     * Runs once. Modules that the config leaves null get the default ones.
     */
    public synchronized void init(InitConfig config) {
        // A second call returns here and ignores its config, even one that differs.
        if (initialized) {
            return;
        }
        // AppInfo first: the config, the domain list and the database read the app context.
        AppInfo.getInstance().init(config.getApplication());
        ConfigManager configManager = ConfigManager.getInstance();
        configManager.init(config);
        // Each module falls back to its default separately, so a config can replace any one of the
        // three.
        HttpClient httpClient = config.getNetworkModule() != null ? config.getNetworkModule() : new DefaultHttpClient();
        TaskExecutor threadPool = config.getThreadPool() != null ? config.getThreadPool() : new DefaultTaskExecutor();
        EventDatabase database = config.getDatabaseModule() != null ? config.getDatabaseModule() : new DatabaseEventStore();

        // Storage and dispatch share one sender, so stored and new events go out through the same
        // HTTP client.
        NetworkSender networkSender = new NetworkSender(httpClient);
        EventStorage eventStorage = new EventStorage(database, networkSender);
        eventTracker = new EventTracker(configManager, eventStorage, networkSender, threadPool);
        eventDispatcher = new EventDispatcher(eventStorage, networkSender, threadPool, configManager);
        initialized = true;
        DebugLog.info("CollectorCore init agentId=" + config.getAgentId() + " siteId=" + config.getSiteId() + " gameId=" + config.getGameId());

        // The three schedules are set up last, once every module exists and initialized is already
        // true.
        eventDispatcher.scheduleStartup(eventTracker);
        eventDispatcher.scheduleLoop();
        eventDispatcher.scheduleHeartbeat(eventTracker);
    }

    /**
     * Throws IllegalStateException for any track or flush call made before init.
     */
    private static CollectorCore initialized() {
        if (!instance.initialized) {
            throw new IllegalStateException("CollectorCore is not initialized");
        }
        return instance;
    }

    public static void trackEvent(String eventName, Map<String, Object> properties) {
        initialized().eventTracker.trackCommonEvent(eventName, properties);
    }

    public static void trackCustomEvent(String eventName, Map<String, Object> properties) {
        initialized().eventTracker.trackCustomEvent(eventName, properties);
    }

    /**
     * Needs no init, so a name set early is already in ConfigManager when tracking starts.
     */
    public static void setUserName(String userName) {
        ConfigManager.getInstance().setUserName(userName);
    }

    public static void setRoleInfoTemplate(Map<String, Object> roleInfo) {
        ConfigManager.getInstance().setRoleInfo(roleInfo);
    }

    /**
     * Sends every stored event now, after the events already queued.
     */
    public static void flush() {
        initialized().eventDispatcher.dispatchPending();
    }

    /**
     * On agreement the stored events are sent and a startup event with the agreement follows, as
     * at start.
     */
    public static void setPrivacyAgreed(boolean agreed) {
        ConfigManager.getInstance().setPrivacyAgreed(agreed);
        // Before init nothing is scheduled here; init schedules the startup event itself later,
        // and the flag set above is already in ConfigManager by then.
        if (agreed && instance.initialized) {
            instance.eventDispatcher.scheduleStartup(instance.eventTracker);
        }
    }

    // lifecycle from the game's activity

    public void onCreate() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    // lifecycle from the proxy application

    public void onProxyConfigurationChanged(Configuration newConfig) {
    }

    public void onProxyAttachBaseContext(Context base) {
        // Runs from the proxy application's attachBaseContext, which comes before its onCreate,
        // where onProxyCreate confirms the cold start.
        AppStartTracker.recordEarlyColdStart();
    }

    /**
     * Times the launch to the first frame of each launcher activity and keeps the resumed activity
     * for the memory reading.
     */
    public void onProxyCreate(Application proxyApplication) {
        AppStartTracker.confirmColdStart();
        proxyApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                AppStartTracker.onActivityStart(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Updated on each resume, so AppInfo holds the most recently resumed activity.
                AppInfo.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
