/*
 * Defines the integer error codes used across the collector, grouped by leading digits: 1x for
 * initialization, 2x for configuration, 3x for event parameters and 4x for networking.
 * ErrorMessages keys its description map by these int values, so each value must stay distinct; a
 * repeated value would make a later put overwrite an earlier description. ErrorReporter builds
 * each log line and exception message in the form "[code] description - detail".
 */
package com.solsavio.datacollector.flatten.error;

/**
 * 错误码定义工具类
 * 提供统一的错误码常量定义
 */
public class ErrorCodes {

    // ==================== 初始化相关错误 ====================
    // SDK 未初始化相关
    public static final int CODE_11000 = 11000;  // SDK没有初始化
    public static final int CODE_11001 = 11001;  // 应用上下文不能为空

    // 初始化过程失败
    public static final int CODE_12001 = 12001;  // 初始化过程中发生未知错误
    public static final int CODE_12002 = 12002;  // http框架初始化失败
    public static final int CODE_12003 = 12003;  // 核心组件初始化失败

    /**
     * ErrorReporter.checkNotBlank returns whichever code it is given when a string is null or only
     * whitespace, and returns 0 otherwise, so 0 must never be used as an error code.
     */
    public static final int CODE_21001 = 21001;  // GameId不能为空
    public static final int CODE_21002 = 21002;  // AgentId不能为空
    public static final int CODE_21003 = 21003;  // SiteId不能为空

    public static final int CODE_22001 = 22001;  // 配置加载失败
    public static final int CODE_22002 = 22002;  // 隐私协议未同意

    // ==================== 事件参数相关错误 ====================
    public static final int CODE_31001 = 31001;  // 事件名称不能为空
    public static final int CODE_31002 = 31002;  // 事件属性不能为null
    public static final int CODE_31003 = 31003;  // 事件名称长度超出限制

    // ==================== 事件类型，属性，值相关错误 ====================
    public static final int CODE_34001 = 34001;  // 事件数据格式错误
    public static final int CODE_34002 = 34002;  // 事件属性数量超出限制


    // 网络相关错误
    public static final int CODE_43001 = 43001;  // 网络连接超时
    public static final int CODE_43002 = 43002;  // 网络请求失败
    public static final int CODE_43003 = 43003;  // 服务器响应解析失败
    public static final int CODE_43004 = 43004;  // HTTP状态码异常
    public static final int CODE_45001 = 45001;  // 缺少必要网络权限

    /**
     * Codes from 52001 onward have no entry in ErrorMessages, so getMessage returns its fallback
     * text for them, and a formatted line reads like "[52001] 未知错误 - detail".
     */
    public static final int CODE_52001 = 52001;
    public static final int CODE_52002 = 52002;
    public static final int CODE_52003 = 52003;
    public static final int CODE_52004 = 52004;
    public static final int CODE_54001 = 54001;

    public static final int CODE_62001 = 62001;
    public static final int CODE_62002 = 62002;
    public static final int CODE_62003 = 62003;
    public static final int CODE_65001 = 65001;

    public static final int CODE_72001 = 72001;
    public static final int CODE_72002 = 72002;

    public static final int CODE_82001 = 82001;
    public static final int CODE_82002 = 82002;
    public static final int CODE_82003 = 82003;
    public static final int CODE_85001 = 85001;

    public static final int CODE_92001 = 92001;
    public static final int CODE_92002 = 92002;
    public static final int CODE_92003 = 92003;

    public static final int CODE_105001 = 105001;
    public static final int CODE_105002 = 105002;
    public static final int CODE_105003 = 105003;

}
