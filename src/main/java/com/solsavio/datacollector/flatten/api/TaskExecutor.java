/*
 * Contract for the collector's threads: CollectorCore passes the config's pool, or a
 * DefaultTaskExecutor, to both EventTracker and EventDispatcher, so both share one pool for
 * immediate, delayed and repeating work.
 */
package com.solsavio.datacollector.flatten.api;

import com.solsavio.datacollector.flatten.task.TaskPriority;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 线程池模块：立即任务与定时任务
 */
public interface TaskExecutor {

    void shutdown();

    void executeWithPriority(Runnable task, TaskPriority priority);

    void scheduleWithPriority(Runnable task, long delay, TimeUnit unit, TaskPriority priority);

    ScheduledExecutorService getScheduler();

    void execute(Runnable task);

    void schedule(Runnable task, long delay, TimeUnit unit);

    void scheduleWithFixedDelay(Runnable task, long initialDelay, long delay, TimeUnit unit);
}
