package com.solsavio.datacollector.flatten.event;

import com.solsavio.datacollector.flatten.api.EventDatabase;
import com.solsavio.datacollector.flatten.sender.NetworkSender;
import com.solsavio.datacollector.model.EventEntity;

import java.util.List;

/**
 * 事件存储
 * 负责处理事件的保存、读取、删除等操作
 * 提供事件批量处理和重试机制
 */
public class EventStorage {
    
    public final EventDatabase database;
    public final NetworkSender sender;
    
    /**
     * 构造函数
     * @param database 事件数据库
     * @param sender 网络发送器
     */
    public EventStorage(EventDatabase database, NetworkSender sender) {
        this.database = database;
        this.sender = sender;
    }
    
    /**
     * 获取事件数量
     * @return 事件数量
     */
    public int getEventCount() {
        return database.countEvents();
    }
    
    /**
     * 获取指定数量的事件
     * @param limit 事件数量限制
     * @return 事件列表
     */
    public List<EventEntity> getEvents(int limit) {
        // EventDispatcher passes BATCH_SIZE (50) or Integer.MAX_VALUE.
        return database.fetchPending(limit);
    }
    
    /**
     * 根据事件名称获取事件
     * @param eventName 事件名称
     * @return 事件列表
     */
    public List<EventEntity> getEventsByName(String eventName) {
        return database.getEventsByName(eventName);
    }
    
    /**
     * 更新事件重试次数
     * @param eventId 事件 ID
     * @param retryCount 重试次数
     * @return 是否成功
     */
    public boolean updateRetryCount(int eventId, int retryCount) {
        // Keyed by event id. EventDispatcher calls this after each failed resend below the retry
        // limit.
        return database.updateRetryCount(eventId, retryCount);
    }
    
    /**
     * 删除事件
     * @param event 事件实体
     * @return 是否成功
     */
    public boolean deleteEvent(EventEntity event) {
        return database.deleteEvent(event);
    }
    
    /**
     * 保存事件
     * @param event 事件实体
     * @param success 为 true 时保存事件，否则不做处理
     * @return 是否成功
     */
    public boolean saveEvent(EventEntity event, boolean success) {
        // With false, nothing is written, yet the call still reports true.
        if(success){
            return database.saveEvent(event);
        }
        return true;
    }
    
    /**
     * 删除多个事件
     * @param events 事件列表
     * @return 是否成功
     */
    public boolean deleteEvents(List<EventEntity> events) {
        return database.deleteEvents(events);
    }
}
