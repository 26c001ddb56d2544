package com.solsavio.sdk.pluginInterface;

import java.util.Map;

/**
 * Event-collection plugin, type 22. The overloads taking a Map send extra properties along with
 * the event name. The other overloads send only the name and their listed strings.
 */
public interface GRCollection extends GRPlugin{

    int PLUGIN_TYPE = 22;

    /**
     * 设置是否同意隐私
     * @param privacyAgreed
     */
    void setPrivacyAgreed(boolean privacyAgreed);

    /**
     * 设置角色扩展属性模板
     * @param properties
     */
    void setRoleInfoTemplate(Map<String, Object> properties);

    /**
     * 记录事件
     * @param eventName
     */
    void trackEvent(String eventName);

    /**
     * 记录事件
     * @param eventName
     * @param key
     * @param value
     */
    void trackCustomEvent(String eventName, String key, Object value);

    /**
     * 记录事件
     * @param eventName
     * @param properties
     */
    void trackEvent(String eventName, Map<String, Object> properties);

    /**
     * 设置用户名
     * @param name
     */
    void setUserName(String name);

    /**
     * 记录登录事件
     * @param eventName
     * @param userName
     */
    void trackLoginEvent(String eventName, String userName);

    /**
     * Login event with extra properties added to the event name and user name.
     */
    void trackLoginEvent(String eventName, String userName, Map<String, Object> extraProperty);


    /**
     * 点击
     */
    void trackClickEvent(String eventName);

    /**
     * 注册
     * @param eventName
     * @param type
     * @param userName
     */
    void trackRegisterEvent(String eventName, String type, String userName);

    /**
     * 注册
     * @param eventName
     * @param type
     * @param userName
     * @param articleId
     */
    void trackRegisterEvent(String eventName, String type, String userName, Map<String, Object> articleId);

    void trackPageView(String pageName);

    void flush();
}
