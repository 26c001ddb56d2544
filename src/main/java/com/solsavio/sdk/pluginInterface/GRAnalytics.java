/*
 * Lists the events a game reports to an analytics plugin; cash and prices are doubles while
 * counts, levels and trigger are ints, and level and task events take their identifiers as
 * strings.
 */
package com.solsavio.sdk.pluginInterface;

/**
 * Game analytics plugin, type 5: levels, tasks, purchases and items.
 */
public interface GRAnalytics extends GRPlugin {

    int PLUGIN_TYPE = 5;

    void startLevel(String eventName);

    void failLevel(String eventName);

    void finishLevel(String eventName);

    void startTask(String taskId, String taskType);

    void failTask(String errMsg);

    void finishTask(String taskType);

    void pay(double cash, int buyN);

    void buy(String item, int buyN, double price);

    void use(String item, int number, double price);

    void bonus(String item, int number, double price, int trigger);

    void login(String memberName);

    void logout();

    void levelup(int level);
}
