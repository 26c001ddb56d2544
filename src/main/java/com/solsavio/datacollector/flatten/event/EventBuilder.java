package com.solsavio.datacollector.flatten.event;

import com.solsavio.datacollector.flatten.appinfo.AppInfo;
import com.solsavio.datacollector.flatten.config.ConfigManager;
import com.solsavio.datacollector.flatten.device.DeviceInfo;
import com.solsavio.datacollector.flatten.domain.DomainConfig;
import com.solsavio.datacollector.flatten.logging.DebugLog;
import com.solsavio.datacollector.model.EventEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 事件构建器
 * 负责根据事件名称和属性构建完整的事件实体
 * 自动添加设备信息、应用信息、网络类型等通用属性
 */
public class EventBuilder {
    
    /**
     * Read on every build, so role info and user name come from the config as it is when each
     * event is built, not when this builder was created.
     */
    public final ConfigManager configManager;

    /**
     * 构造函数
     * @param configManager 配置管理器，用于获取用户名和角色信息
     */
    public EventBuilder(ConfigManager configManager) {
        this.configManager = configManager;
        // Both are singletons taken once here, so every event from this builder reads the same
        // AppInfo and DeviceInfo instances.
        this.appInfo = AppInfo.getInstance();
        this.deviceInfo = DeviceInfo.getInstance();
    }

    /**
     * 构建完整的事件实体
     * @param eventName 事件名称
     * @param properties 事件属性
     * @return 构建完成的事件实体
     */
    public EventEntity buildEvent(String eventName, Map<String, Object> properties) {
        // 创建事件实体
        EventEntity event = new EventEntity(eventName, properties);
        // 添加设备信息
        addDeviceInfo(event);
        // 添加应用信息
        addAppInfo(event);
        // 添加网络类型
        addNetworkType(event);
        // 添加角色信息
        addRoleInfo(event);
        // 添加用户名
        addUserName(event);

        // At this point any caller key named device_info, package_name or app_version has been
        // replaced by the builder's value. role_info is replaced only when the config holds a
        // non-empty role map; otherwise the caller's value stays.
        return event;
    }


    /**
     * 创建事件
     *
     * @param eventName 事件名称
     * @param customProperties 自定义属性
     * @return 事件实体
     */
    public EventEntity createEvent(String eventName, Map<String, Object> customProperties) {
        // Fresh map, so the builder's later puts never touch the caller's map. Null keys and
        // values from the caller map are copied as they are.
        Map<String, Object> properties = new HashMap<>();

        // 添加自定义属性
        if (customProperties != null) {
            properties.putAll(customProperties);
        }

        return buildEvent(eventName, properties);
    }

    /**
     * 添加角色信息到事件属性中
     *
     * @param event 事件实体
     */
    private void addRoleInfo(EventEntity event) {
        // 从 ConfigManager 获取角色信息
        Map<String, Object> roleInfoTemplate = configManager.getRoleInfo();

        // 检查角色信息是否有效
        if (roleInfoTemplate != null && !roleInfoTemplate.isEmpty()) {
            // 记录角色信息
            DebugLog.logObjects("roleInfoTemplate = ", roleInfoTemplate);
            // Despite the name, this is the same reference getRoleInfo returned. No copy is made
            // here.
            Map<String, Object> roleInfoCopy = roleInfoTemplate;

            // 将角色信息添加到事件属性中
            Map<String, Object> eventProperties = event.getProperties();
            // Overwrites any caller-supplied role_info.
            eventProperties.put("role_info", roleInfoCopy);
            event.setProperties(eventProperties);
        }
    }
    /**
     * 添加用户名到事件属性中
     *
     * @param event 事件实体
     */
    private void addUserName(EventEntity event) {
        // 从 ConfigManager获取用户名
        String userName = configManager.getUserName();
        // 检查用户名是否有效
        if (userName != null && !userName.isEmpty()) {
            // 记录用户名信息
            DebugLog.infoWithTag("userName = ", userName);
            // 将用户名保存到事件中
            event.setUserName(userName);
        }
    }

    public final AppInfo appInfo;
    public final DeviceInfo deviceInfo;

    /**
     * 添加应用信息到事件属性中
     *
     * @param event 事件实体
     */
    private void addAppInfo(EventEntity event) {
        // 保存应用版本号
        event.setAppVersion(appInfo.getVersionName());
        
        // 在事件属性中添加包名和应用版本号
        Map<String, Object> eventProperties = event.getProperties();
        // Version name is written three times: setAppVersion above, app_version here and
        // android.version_name in device_info.
        eventProperties.put("package_name", appInfo.getPackageName());
        eventProperties.put("app_version", appInfo.getVersionName());
    }
    
    /**
     * 添加设备信息到事件属性中
     *
     * @param event 事件实体
     */
    private void addDeviceInfo(EventEntity event) {
        // 保存操作系统版本
        event.setOsVersion(appInfo.getOsVersion());
        
        // 创建 device_info.common 对象
        Map<String, Object> common = new HashMap<>();
        // Every getter below runs again for each event, and client_time is the build time, not the
        // send time. A null result from any of them is stored as a null value.
        common.put("client_time", deviceInfo.getCurrentTime());            // 客户端时间
        common.put("light_sensor", deviceInfo.hasLightSensor());                     // 光线传感器
        common.put("network_carrier", deviceInfo.getImei());                             // 网络运营商
        common.put("network_type", deviceInfo.getNetworkType());                         // 网络类型
        common.put("resolution", deviceInfo.getScreenResolution());                    // 分辨率
        common.put("remain_disk_size", deviceInfo.getAvailableStorage());                // 剩余磁盘空间
        common.put("disk_size", deviceInfo.getTotalStorage());                           // 总磁盘空间
        common.put("cpu_name", deviceInfo.getCpuAbi());                                 // CPU 名称
        common.put("cpu_max_frequency", deviceInfo.getCpuMaxFreq());                   // CPU 最大频率
        common.put("cpu_count", deviceInfo.getCpuCount());                               // CPU 数量
        common.put("remain_memory", deviceInfo.getAvailableMemory());                    // 剩余内存
        common.put("memory", deviceInfo.getTotalMemory());                               // 总内存
        common.put("battery", deviceInfo.getBatteryLevel());                             // 电池电量
        int chargePlug = deviceInfo.getChargePlug();
        common.put("charge_status", chargePlug != 0);                                   // 充电状态
        common.put("charge_mode", chargePlug);                                          // 充电模式
        common.put("system_version", deviceInfo.getOsVersion());                       // 系统版本
        common.put("model", deviceInfo.getModel());                                     // 机型
        common.put("brand", deviceInfo.getBrand());                                     // 品牌
        common.put("device_name", deviceInfo.getDeviceName());                         // 设备名
        common.put("long_id", deviceInfo.getDeviceSerial());                                 // 设备唯一 ID
        common.put("bundle_id", deviceInfo.getPackageName2());                           // 包名
        common.put("sdk_version", deviceInfo.getSdkVersion());                         // SDK 版本
        common.put("game_version", deviceInfo.getGameVersion());                       // 游戏版本
        // Resolves the track domain on the building thread for every event built.
        common.put("server_ip", deviceInfo.resolveIpAddress(DomainConfig.getInstance().getTrackDomain()));                              // 服务器 IP
        common.put("network_time", deviceInfo.getPingTime());                           // 网络时间
        common.put("local_dns", deviceInfo.getWifiMacAddress());                             // 本地 DNS
        common.put("is_vpn", deviceInfo.getHardwareId());                                   // 是否使用 VPN
        common.put("lang", deviceInfo.getLocale());                                     // 语言
        common.put("local_gateway_ip", deviceInfo.getWifiName());                           // 本地网关 IP

        common.put("is_virtual", deviceInfo.isEmulator());               // 是否虚拟环境
        common.put("is_privacy_policy", deviceInfo.getSdkEnabledFlag());      // 是否用户同意隐私政策
        common.put("is_storage_policy", deviceInfo.checkStoragePermission());      // 是否用户同意存储策略
        common.put("cold_start_time", deviceInfo.getElapsedRealtime());             // 冷启动时间
        common.put("hot_start_time", deviceInfo.getUptimeMillis());// 热启动时间
        
        // 创建 device_info.android 对象
        Map<String, Object> android = new HashMap<>();
        android.put("android_id", deviceInfo.getAndroidId());
        android.put("oaid", deviceInfo.getOaid());
        android.put("aaid", deviceInfo.getOaidSuffix());
        android.put("version_name", appInfo.getVersionName());
        android.put("version_code", appInfo.getVersionCode());
        android.put("firmware_name", deviceInfo.getFingerprintPrimary());
        android.put("firmware_version", deviceInfo.getFingerprintSecondary());
        
        // 创建 device_info 对象
        Map<String, Object> deviceInfo = new ConcurrentHashMap<>();
        deviceInfo.put("common", common);
        deviceInfo.put("android", android);
        
        // 添加到事件属性中
        event.getProperties().put("device_info", deviceInfo);
        // Logs the whole nested common/android map for each event.
        DebugLog.logObjects("deviceInfo = ", deviceInfo);
    }

    /**
     * 添加网络类型到事件属性中
     *
     * @param event 事件实体
     */
    private void addNetworkType(EventEntity event) {
        // 保存网络类型
        event.setNetworkType(appInfo.getNetworkType());
    }
}
