/*
 * Runs collector tasks on two single-thread executors: an OrderedExecutor for immediate work,
 * where each task is wrapped in a PrioritizedTask, and a ScheduledThreadPoolExecutor for delayed
 * and repeating work. A null priority falls back to execute or schedule, so immediate tasks then
 * get DEFAULT while delayed tasks run unwrapped. shutdown stops both.
 */
package com.solsavio.datacollector.flatten.impl;

import com.solsavio.datacollector.flatten.api.TaskExecutor;
import com.solsavio.datacollector.flatten.task.OrderedExecutor;
import com.solsavio.datacollector.flatten.task.PrioritizedTask;
import com.solsavio.datacollector.flatten.task.TaskPriority;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultTaskExecutor implements TaskExecutor {


    public final ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(1);
    public final OrderedExecutor taskPool = new OrderedExecutor(1, true);



    /**
     * 关闭执行器
     */
    @Override
    public void shutdown() {
        taskPool.getExecutor().shutdown();
        // After shutdown the scheduler rejects new tasks; by default its pending one-shot delayed
        // tasks still run, but repeating ones from scheduleWithFixedDelay stop.
        scheduler.shutdown();
    }

    @Override
    public void executeWithPriority(Runnable task, TaskPriority priority) {
        if (priority != null) {
            taskPool.execute(new PrioritizedTask(priority, task));
        } else {
            execute(task);
        }
    }

    @Override
    public void scheduleWithPriority(Runnable task, long delay, TimeUnit unit, TaskPriority priority) {
        if (priority != null) {
            // The scheduler still orders runs by delay; the wrapper carries the priority but does
            // not change when the task fires.
            scheduler.schedule(new PrioritizedTask(priority, task), delay, unit);
        } else {
            schedule(task, delay, unit);
        }
    }

    @Override
    public ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    @Override
    public void execute(Runnable task) {
        // 使用默认优先级执行
        taskPool.execute(new PrioritizedTask(TaskPriority.DEFAULT, task));
    }

    @Override
    public void schedule(Runnable task, long delay, TimeUnit unit) {
        scheduler.schedule(task, delay, unit);
    }

    @Override
    public void scheduleWithFixedDelay(Runnable task, long initialDelay, long delay, TimeUnit unit) {
        scheduler.scheduleWithFixedDelay(task, initialDelay, delay, unit);
    }
}
