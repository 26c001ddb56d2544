/*
 * Builds one shared pool at class load for background work. The core size is sized from the CPU
 * count, and idle threads, core ones included, end after 30 seconds.
 */
package com.solsavio.sdk.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 后台任务线程池，供SDK在主线程之外执行初始化等耗时工作。
 */
public class SolsaVioThreadManager {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * The core size is kept between 2 and 4: 8 CPUs gives min(7, 4) = 4, and 2 CPUs gives max(2,
     * 1) = 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    /**
     * Idle threads end after 30 s, so the pool does not keep the process busy.
     */
    public static final Executor THREAD_POOL_EXECUTOR;

    static {
        // Because the queue has no bound, extra tasks wait in it rather than starting threads
        // beyond the core size.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, CPU_COUNT * 2 + 1,
                30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Without this, the core threads would stay alive for the life of the process even when
        // idle.
        executor.allowCoreThreadTimeOut(true);
        THREAD_POOL_EXECUTOR = executor;
    }
}
