package com.solsavio.datacollector.flatten.task;

/**
 * Order in which queued tasks of an OrderedExecutor run, first to last.
 */
public enum TaskPriority {
    HIGH, DEFAULT, LOW
}
