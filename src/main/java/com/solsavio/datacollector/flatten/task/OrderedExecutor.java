/*
 * Wraps a fixed-size thread pool whose waiting tasks sit in a priority queue. Every task is
 * wrapped as a PrioritizedTask, with DEFAULT priority if it has none, so the comparator can cast
 * it.
 */
package com.solsavio.datacollector.flatten.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool whose waiting tasks run by priority, then in order of arrival (fifo) or newest
 * first. Its threads are daemons.
 */
public class OrderedExecutor implements Executor {

    public final ThreadPoolExecutor executor;

    public OrderedExecutor(int poolSize, final boolean fifo) {
        // Orders by declaration order of TaskPriority, so HIGH comes first, then by sequence:
        // lowest first when fifo, highest first otherwise. Only tasks that are waiting are
        // ordered; the first poolSize tasks start at once.
        PriorityBlockingQueue<Runnable> queue = new PriorityBlockingQueue<>(16, (a, b) -> {
            PrioritizedTask x = (PrioritizedTask) a;
            PrioritizedTask y = (PrioritizedTask) b;
            int byPriority = x.priority.compareTo(y.priority);
            if (byPriority != 0) {
                return byPriority;
            }
            return fifo ? Long.compare(x.sequence, y.sequence) : Long.compare(y.sequence, x.sequence);
        });
        // The queue has no bound, so the pool stays at poolSize threads and never rejects a task
        // because the queue is full.
        executor = new ThreadPoolExecutor(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, queue, runnable -> {
            Thread thread = new Thread(runnable, "collector-task");
            thread.setDaemon(true);
            return thread;
        }) {
            @Override
            public void execute(Runnable task) {
                // Wrapping here too covers callers that use getExecutor(), including submit(),
                // whose FutureTask arrives here.
                super.execute(task instanceof PrioritizedTask ? task : new PrioritizedTask(TaskPriority.DEFAULT, task));
            }
        };
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    @Override
    public void execute(Runnable task) {
        // The overridden execute sees a PrioritizedTask already, so a task is not wrapped twice.
        executor.execute(task instanceof PrioritizedTask ? task : new PrioritizedTask(TaskPriority.DEFAULT, task));
    }
}
