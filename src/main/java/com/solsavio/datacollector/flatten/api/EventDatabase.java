/*
 * Contract for the stored-event table: CollectorCore falls back to DatabaseEventStore when
 * InitConfig gives no module, and the result is wrapped by EventStorage for fetching, counting,
 * retry updates and deletion.
 */
package com.solsavio.datacollector.flatten.api;

import com.solsavio.datacollector.model.EventEntity;

import java.util.List;

/**
 * 数据库模块：发送失败的事件的存储
 */
public interface EventDatabase {

    List<EventEntity> fetchPending(int batchSize);

    boolean saveEvent(EventEntity event);

    boolean insertEvent(EventEntity event);

    boolean insertEvents(List<EventEntity> events);

    boolean updateRetryCount(int eventId, int retryCount);

    int countEvents();

    List<EventEntity> findBySessionId(String sessionId);

    List<EventEntity> getEventsByName(String eventName);

    boolean deleteEvent(EventEntity event);

    boolean deleteEvents(List<EventEntity> events);
}
