package com.solsavio.datacollector.flatten.task;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A task with a priority and the order in which it was created.
 */
public class PrioritizedTask implements Runnable {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    public final TaskPriority priority;
    public final Runnable task;
    public final long sequence = SEQUENCE.getAndIncrement();

    public PrioritizedTask(TaskPriority priority, Runnable task) {
        this.priority = priority == null ? TaskPriority.DEFAULT : priority;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
