package com.solsavio.sdk.pluginInterface;

/**
 * Message (IM) plugin, type 10: publishes account and order events to a topic.
 */
public interface GRIM extends GRPlugin {

    int PLUGIN_TYPE = 10;

    void publishRegister(String userName, String password, String topic, int qos);

    void publishPayFinish(String orderId, String topic, int qos);

    void stop();
}
