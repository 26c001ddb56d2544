/*
 * Records game analytics events (level start, fail and finish, task progress, purchases, item use,
 * bonuses, login, logout and level-up) by forwarding each call to a plugin that the shared factory
 * builds from the integer 5. init must run first. Until it does, or if the factory returns null,
 * every event method returns without recording anything and isSupport gives false. Nothing is
 * buffered, so events sent before init are lost.
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.pluginInterface.GRAnalytics;

public class SolsavioAnalytics {

    private static volatile SolsavioAnalytics instance;

    private GRAnalytics analyticsPlugin;

    private SolsavioAnalytics() {
    }

    public static SolsavioAnalytics getInstance() {
        if (instance == null) {
            synchronized (SolsavioAnalytics.class) {
                if (instance == null) {
                    instance = new SolsavioAnalytics();
                }
            }
        }
        return instance;
    }

    public void init() {
        analyticsPlugin =  (GRAnalytics) GrPluginFactory
                .getInstance().initPlugin(5);
    }

    /**
     * Lets callers ask whether the loaded plugin implements a given method name before relying on
     * it; false also covers the case where no plugin is loaded.
     */
    public boolean isSupport(String method) {
        if(analyticsPlugin == null) {
            return false;
        }
        return analyticsPlugin.isSupportMethod(method);
    }

    public void startLevel(String eventName) {
        if(analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.startLevel(eventName);
    }

    public void failLevel(String eventName) {
        if(analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.failLevel(eventName);
    }

    public void finishLevel(String eventName) {
        if(analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.finishLevel(eventName);
    }

    /**
     * failTask takes an error message and finishTask a task type, but neither takes the taskId
     * given here, so any matching of a start to its end is left to the plugin.
     */
    public void startTask(String taskId, String taskType) {
        if(analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.startTask(taskId, taskType);
    }

    public void failTask(String errMsg) {
        if(analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.failTask(errMsg);
    }

    public void finishTask(String taskType) {
        if(analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.finishTask(taskType);
    }

    /**
     * cash is a double and buyN an int; both are forwarded unconverted, so any rounding belongs to
     * the plugin.
     */
    public void pay(double cash, int buyN) {
        if(analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.pay(cash, buyN);
    }

    public void buy(String item, int buyN, double price) {
        if(analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.buy(item, buyN, price);
    }

    public void use(String item, int number, double price) {
        if(analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.use(item, number, price);
    }


    public void bonus(String item, int number, double price, int trigger) {
        if(analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.bonus(item, number, price, trigger);
    }

    public void login(String memberName) {
        if(analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.login(memberName);
    }

    public void logout() {
        if(analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.logout();
    }

    public void levelup(int level) {
        if(analyticsPlugin == null) {
            return;
        }
        analyticsPlugin.levelup(level);
    }
}
