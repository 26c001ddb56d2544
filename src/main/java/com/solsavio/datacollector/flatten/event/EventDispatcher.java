/*
 * Sends stored events in background batches on the shared task executor, driven by three
 * schedules: a one-off startup task after 2 seconds, a fixed-delay loop every 15 seconds and a
 * heartbeat every 60 seconds. The volatile dispatching flag is the state they share: dispatchBatch
 * sets it before handing work to the pool, and it is cleared when the fetched list is null or
 * empty, when the fetch throws, or when the last send callback of the batch returns. Events sent
 * successfully are deleted from storage, and failed ones have their retry count raised until
 * MAX_RETRY_COUNT and are then deleted. The static accessors let the anonymous Runnables and
 * callbacks reach instance members.
 */
package com.solsavio.datacollector.flatten.event;

import com.solsavio.datacollector.flatten.config.ConfigManager;
import com.solsavio.datacollector.flatten.api.TaskExecutor;
import com.solsavio.datacollector.flatten.logging.DebugLog;
import com.solsavio.datacollector.flatten.sender.NetworkSender;
import com.solsavio.datacollector.model.EventEntity;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 事件分发器
 * 负责按时间间隔批量发送事件，支持启动事件、循环事件和心跳事件
 * 提供定时发送、批量处理、重试机制等功能
 */
public class EventDispatcher {

    /** 每批事件的最大数量 */
    public static final int BATCH_SIZE = 50;
    
    /** 事件循环间隔（毫秒） */
    public static final long LOOP_INTERVAL_MS = 15000L;
    
    /** 心跳间隔（毫秒） */
    public static final long HEARTBEAT_INTERVAL_MS = 60000L;

    /** 最大重试次数 */
    public static final int MAX_RETRY_COUNT = 3;
    
    public final NetworkSender networkSender;
    public final EventStorage eventStorage;
    public final TaskExecutor threadPool;
    public final ConfigManager configManager;
    /**
     * Volatile because it is written on the caller's thread, on pool threads and on network
     * callback threads, and read by every scheduled task.
     */
    public volatile boolean dispatching;                              // 是否正在分发
    /**
     * Guards only against registering the heartbeat schedule twice; restart clears it, so a later
     * scheduleHeartbeat call registers again.
     */
    public boolean heartbeatStarted;                                 // 心跳事件是否已启动
    public boolean loopStarted;                                     // 循环事件是否已启动

    /**
     * 构造函数
     * @param eventStorage 事件存储
     * @param networkSender 网络发送器
     * @param threadPool 线程池
     * @param configManager 配置管理器
     */
    public EventDispatcher(EventStorage eventStorage, NetworkSender networkSender, TaskExecutor threadPool, ConfigManager configManager) {
        // A new dispatcher starts idle with no schedules registered, so the first scheduleLoop and
        // scheduleHeartbeat calls each register their task.
        this.dispatching = false;                                      // 初始化时未开始分发
        this.heartbeatStarted = false;                                // 初始化时未开始心跳
        this.loopStarted = false;                                    // 初始化时未开始循环
        this.eventStorage = eventStorage;
        this.networkSender = networkSender;
        this.threadPool = threadPool;
        this.configManager = configManager;
    }

    /**
     * 重启事件分发器
     * 重置状态并立即分发待处理事件
     */
    public void restart() {
        // Clearing both flags lets the next scheduleLoop and scheduleHeartbeat calls register
        // their tasks again.
        heartbeatStarted = false;                                // 重置心跳状态
        loopStarted = false;                                    // 重置循环状态
        // Sends every stored event at once, but only if consent is given and no batch is already
        // in flight.
        dispatchPending();                                      // 立即分发待处理事件
    }

    /**
     * 安排启动事件分发
     * @param eventTracker 事件追踪器
     */
    public void scheduleStartup(EventTracker eventTracker) {
        DebugLog.info("DataCollector start");
        // One-shot task: the first dispatch and the startup event happen 2 seconds after this
        // call, not at once.
        threadPool.schedule(new Runnable() {
            @Override
            public void run() {
                if (EventDispatcher.getConfigManager(EventDispatcher.this).isPrivacyAgreed() && !EventDispatcher.isDispatching(EventDispatcher.this)) {
                    DebugLog.info("DataCollector start dispatch");
                    EventDispatcher.dispatchEvents(EventDispatcher.this);
                }
                // Runs whether or not the dispatch above was started, so the startup event is
                // tracked even without consent or while a batch is in flight.
                eventTracker.trackStartup();
                DebugLog.info("DataCollector first startup dispatch");
            }
        } // 2秒后发送第一个启动事件
                , 2L, TimeUnit.SECONDS);
    }

    /**
     * 安排循环事件分发
     */
    public void scheduleLoop() {
        if (!loopStarted) {
            loopStarted = true;                                 // 标记循环已启动
            DebugLog.info("DataCollector loop");
            // With MILLISECONDS as the unit the first run comes after 5 ms, then each next run
            // 15000 ms after the previous one ends.
            threadPool.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    // Skips the tick when consent is missing or the previous batch has not
                    // finished, so batches never overlap from this timer.
                    if (EventDispatcher.getConfigManager(EventDispatcher.this).isPrivacyAgreed() && !EventDispatcher.isDispatching(EventDispatcher.this)) {
                        DebugLog.info("DataCollector lopp dispatch");
                        EventDispatcher.dispatchEvents(EventDispatcher.this);
                    }
                }
            }, 5L, LOOP_INTERVAL_MS, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 安排心跳事件分发
     * @param eventTracker 事件追踪器
     */
    public void scheduleHeartbeat(EventTracker eventTracker) {
        if (!heartbeatStarted) {
            heartbeatStarted = true;                           // 标记心跳已启动
            DebugLog.info("DataCollector heartbeat");
            // Same timing rule as the loop: first run after 5 ms, then 60000 ms after each run
            // ends.
            threadPool.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    // Unlike the loop, no consent check is made here; the heartbeat is only held
                    // back while a batch is in flight.
                    if (!EventDispatcher.isDispatching(EventDispatcher.this)) {
                        DebugLog.info("DataCollector heartbeat dispatch");
                        eventTracker.trackHeartbeat();
                    }
                }
            }, 5L, HEARTBEAT_INTERVAL_MS, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 分发待处理事件
     * 从存储中获取待处理事件并发送
     */
    public void dispatchPending() {
        // dispatchBatch sets dispatching, so no batch starts while this runs. Integer.MAX_VALUE
        // reads every stored event, not BATCH_SIZE.
        if (!dispatching && configManager.isPrivacyAgreed()) {
            dispatchBatch(Integer.MAX_VALUE);
        }
    }

    /**
     * 分发一批事件
     * 从存储中获取一批事件并发送
     */
    private void dispatchBatch(final int count) {
            // Set on the calling thread before the task is queued, so a timer tick that fires
            // before the worker starts already sees a batch in progress and skips.
            dispatching = true;                                 // 标记正在分发
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        DebugLog.info("DataCollector dispatchEvents start");
                        // count is BATCH_SIZE from the timers and Integer.MAX_VALUE from
                        // dispatchPending.
                        List<EventEntity> events = EventDispatcher.getEventStorage(EventDispatcher.this).getEvents(count);
                        DebugLog.info("DataCollector getPendingEvents size:" + (events == null ? 0 : events.size()));
                        if (events != null && !events.isEmpty()) {
                            EventDispatcher.sendEventList(EventDispatcher.this, events);
                        } else {
                            // No callbacks will run for an empty batch, so the flag has to be
                            // cleared here or dispatching would stay true for good.
                            EventDispatcher.setDispatching(EventDispatcher.this, false);
                        }
                    } catch (Exception ex) {
                        // Any exception from the fetch or from starting the sends clears the flag,
                        // so later ticks can dispatch again.
                        ex.printStackTrace();                 // 记录异常
                        EventDispatcher.setDispatching(EventDispatcher.this, false); // 异常时重置状态
                    }
                }
            });
    }

    /**
     * 发送事件列表
     * @param events 事件列表
     */
    private void sendEvents(List<EventEntity> events) {
        DebugLog.info("EventDispatcher sendEventsBatch start");

        // Each event is sent on its own. The last callback to arrive clears dispatching, once
        // the whole batch has completed.
        final AtomicInteger remaining = new AtomicInteger(events.size());
        for(final EventEntity event : events) {
            this.networkSender.sendEvent(event, new NetworkSender.SendCallback() {
                @Override
                public void onSuccess() {
                    // An event leaves storage only after a confirmed send; until then it stays and
                    // can be fetched again.
                    EventDispatcher.getEventStorage(EventDispatcher.this).deleteEvent(event);
                    if (remaining.decrementAndGet() == 0) {
                        EventDispatcher.setDispatching(EventDispatcher.this, false);
                    }
                    DebugLog.info("DataCollector dispatch success");
                }

                @Override
                public void onError(Throwable error) {
                    // The failed event stays in storage with a higher retry count, or is deleted
                    // once its count reaches the limit.
                    EventDispatcher.handleEventFailure(EventDispatcher.this, event);
                    if (remaining.decrementAndGet() == 0) {
                        EventDispatcher.setDispatching(EventDispatcher.this, false);
                    }
                    DebugLog.info("DataCollector dispatch failure");
                }
            });
        }

    }

    /**
     * 处理事件发送失败
     * 增加重试次数，如果超过最大次数则删除
     * @param event 失败的事件
     */
    private void retryOrDiscard(EventEntity event) {
        // Starting from 0, failures 1 to 3 raise the count to 1, 2 and 3, and the fourth failure
        // deletes the event.
        if (event.getRetryCount() < MAX_RETRY_COUNT) {                        // 检查重试次数
            event.setRetryCount(event.getRetryCount() + 1);     // 增加重试次数
            // The new count is written by event id so that the next fetch returns the event with
            // its updated count.
            this.eventStorage.updateRetryCount(event.getId(), event.getRetryCount()); // 更新存储中的重试次数
        } else {
            this.eventStorage.deleteEvent(event);             // 超过最大重试次数，删除事件
        }

    }

    // 静态方法用于访问内部成员
    public static ConfigManager getConfigManager(EventDispatcher dispatcher) {
        return dispatcher.configManager;
    }

    public static void handleEventFailure(EventDispatcher dispatcher, EventEntity event) {
        dispatcher.retryOrDiscard(event);
    }

    public static void sendEventList(EventDispatcher dispatcher, List list) {
        dispatcher.sendEvents(list);
    }

    public static boolean setDispatching(EventDispatcher dispatcher, boolean b) {
        // The assignment is itself the return value, so this returns b.
        return dispatcher.dispatching = b;
    }

    public static boolean isDispatching(EventDispatcher dispatcher) {
        return dispatcher.dispatching;
    }

    public static void dispatchEvents(EventDispatcher dispatcher) {
        // Timer-driven dispatches read at most BATCH_SIZE (50) events, unlike dispatchPending.
        dispatcher.dispatchBatch(BATCH_SIZE);
    }

    public static EventStorage getEventStorage(EventDispatcher eventDispatcher) {
        return eventDispatcher.eventStorage;
    }
}
