package com.solsavio.datacollector.flatten.error;

import android.util.Log;

/**
 * 错误上报工具类
 * 统一处理错误日志打印和异常创建
 */
public class ErrorReporter {

    /**
     * Log tag for every message written through this class, used to filter logcat output.
     */
    public static final String TAG = "GAO_RE_DC";

    /**
     * 打印错误日志（带错误码）
     * @param errorCode 错误码
     * @param message 错误消息（可选，为空时使用默认文本）
     */
    public static void logError(int errorCode, String message) {
        String logMessage = message != null ? message : "Unknown error";
        // For example, code 21001 with "empty" logs "[21001] GameId不能为空 - empty".
        String fullMessage = String.format("[%d] %s - %s",
                errorCode,
                ErrorMessages.getMessage(errorCode),
                logMessage);
        Log.e(TAG, fullMessage);
    }

    /**
     * 打印警告日志
     * @param errorCode 错误码
     * @param message 错误消息
     */
    public static void logWarning(int errorCode, String message) {
        String logMessage = message != null ? message : "Unknown warning";
        String fullMessage = String.format("[%d] %s - %s",
                errorCode,
                ErrorMessages.getMessage(errorCode),
                logMessage);
        Log.w(TAG, fullMessage);
    }

    /**
     * 创建异常
     * @param errorCode 错误码
     * @param message 错误消息（可选，为空时使用默认文本）
     * @return RuntimeException
     */
    public static RuntimeException newException(int errorCode, String message) {
        // Builds the exception but does not throw it; callers must throw the result themselves.
        String errorMessage = message != null ? message : "Unknown error occurred";
        String fullMessage = String.format("[%d] %s - %s",
                errorCode,
                ErrorMessages.getMessage(errorCode),
                errorMessage);

        return new RuntimeException(fullMessage);
    }

    /**
     * 检查对象是否为null
     * @param obj 要检查的对象
     * @param errorCode 检查失败时的错误码
     * @return 如果null返回错误码，否则返回0
     */
    public static int checkNotNull(Object obj, int errorCode) {
        // 0 means the check passed, any other value is the failing code, so callers can chain
        // checks until the first non-zero result.
        return obj != null ? 0 : errorCode;
    }

    /**
     * 检查字符串是否为空
     * @param str 要检查的字符串
     * @param errorCode 检查失败时的错误码
     * @return 如果为空返回错误码，否则返回0
     */
    public static int checkNotBlank(String str, int errorCode) {
        // Whitespace-only strings count as blank because of the trim.
        return (str != null && !str.trim().isEmpty()) ? 0 : errorCode;
    }

    /**
     * 检查条件是否为真
     * @param condition 要检查的条件
     * @param errorCode 检查失败时的错误码
     * @return 如果条件为假返回错误码，否则返回0
     */
    public static int checkTrue(boolean condition, int errorCode) {
        return condition ? 0 : errorCode;
    }

    /**
     * 抛出异常（如果条件为false）
     * @param condition 要检查的条件
     * @param errorCode 错误码
     * @param message 错误消息
     */
    public static void require(boolean condition, int errorCode, String message) {
        if (!condition) {
            // Unchecked, so callers are not forced to declare or catch it.
            throw newException(errorCode, message);
        }
    }
}
