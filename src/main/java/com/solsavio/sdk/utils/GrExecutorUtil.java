package com.solsavio.sdk.utils;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 定时任务线程池的创建入口（心跳、skan轮询）。
 */
public class GrExecutorUtil {

    private static volatile GrExecutorUtil instance;

    private GrExecutorUtil() {
    }

    public static GrExecutorUtil getInstance() {
        if (instance == null) {
            synchronized (GrExecutorUtil.class) {
                if (instance == null) {
                    instance = new GrExecutorUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Each call gives a new pool, which its caller shuts down when its loop ends.
     */
    public ScheduledThreadPoolExecutor newScheduledThreadPool(int corePoolSize) {
        return new ScheduledThreadPoolExecutor(corePoolSize);
    }
}
