/*
 * Maps error codes to short descriptions, filled once by a static initializer when the class loads
 * and used by ErrorReporter when it formats messages. Only the 1x to 4x codes have entries here.
 */
package com.solsavio.datacollector.flatten.error;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误码消息映射
 * 用于调试，日志描述
 */
public class ErrorMessages {

    /**
     * The map is public and mutable, and it is not synchronized. Entries added after class loading
     * become visible to every caller of getMessage.
     */
    public static final Map<Integer, String> messages = new HashMap<>();

    static {
        //初始化相关
        messages.put(ErrorCodes.CODE_11000, "SDK没有初始化");
        messages.put(ErrorCodes.CODE_11001, "应用上下文不能为空");
        messages.put(ErrorCodes.CODE_12001, "初始化过程中发生未知错误");
        messages.put(ErrorCodes.CODE_12002, "http框架初始化失败");
        messages.put(ErrorCodes.CODE_12003, "核心组件初始化失败");

        messages.put(ErrorCodes.CODE_21001, "GameId不能为空");
        messages.put(ErrorCodes.CODE_21002, "AgentId不能为空");
        messages.put(ErrorCodes.CODE_21003, "SiteId不能为空");
        messages.put(ErrorCodes.CODE_22001, "配置加载失败");
        messages.put(ErrorCodes.CODE_22002, "隐私协议未同意");

        //事件相关
        messages.put(ErrorCodes.CODE_31001, "事件名称不能为空");
        messages.put(ErrorCodes.CODE_31002, "事件属性不能为null");
        messages.put(ErrorCodes.CODE_31003, "事件名称长度超出限制");

        messages.put(ErrorCodes.CODE_34001, "事件数据格式错误");
        messages.put(ErrorCodes.CODE_34002, "事件属性数量超出限制");

        //网络相关
        messages.put(ErrorCodes.CODE_43001, "网络连接超时");
        messages.put(ErrorCodes.CODE_43002, "网络请求失败");
        messages.put(ErrorCodes.CODE_43003, "服务器响应解析失败");
        messages.put(ErrorCodes.CODE_43004, "HTTP状态码异常");
        messages.put(ErrorCodes.CODE_45001, "缺少必要网络权限");

    }

    /**
     * 获取错误码对应的消息
     * @param errorCode 错误码
     * @return 错误描述
     */
    public static String getMessage(int errorCode) {
        // The int is boxed for the lookup. Any code without an entry, such as 52001, yields the
        // fallback text "未知错误" rather than null, so callers never receive null.
        String msg = messages.get(errorCode);
        return msg != null ? msg : "未知错误";
    }
}
