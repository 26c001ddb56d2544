/*
 * Keeps collector events in a local database behind the EventDatabase interface. The constructor
 * describes a version-1 database whose configure step turns on write-ahead logging and whose
 * upgrade step creates the EventEntity table, then opens it through DatabaseManager and syncs that
 * table. Every method works on the one database field, returns a fallback of null, false or 0 when
 * that field is null, and turns a DatabaseException into a printed stack trace plus the same
 * fallback. fetchPending and updateRetryCount work together: raising an event's retry_count to 3
 * or more drops it from later fetchPending batches.
 */
package com.solsavio.datacollector.flatten.impl;

import com.solsavio.datacollector.flatten.logging.DebugLog;
import com.solsavio.datacollector.flatten.db.Database;
import com.solsavio.datacollector.flatten.db.DatabaseManager;
import com.solsavio.datacollector.flatten.table.ColumnValue;
import com.solsavio.datacollector.flatten.query.WhereClause;
import com.solsavio.datacollector.flatten.exception.DatabaseException;
import com.solsavio.datacollector.flatten.api.EventDatabase;
import com.solsavio.datacollector.model.EventEntity;

import java.util.List;

public class DatabaseEventStore implements EventDatabase {

    /**
     * Public and shared by every method; nothing in this class reassigns it after the constructor.
     */
    public Database database;

    public DatabaseEventStore() {
        // 创建数据库配置
        Database.DatabaseBuilder dbBuilder = new Database.DatabaseBuilder()
                .setName("data_collector.db")
                .setVersion(1)
                .setConfigureCallback(new Database.ConfigureCallback() {
                    @Override
                    public void onConfigure(Database database) {
                        // 启用WAL模式
                        database.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setUpgradeCallback(new Database.UpgradeCallback() {
                    @Override
                    public void onUpgrade(Database db, int oldVersion, int newVersion) {
                        // Table creation runs only when the stored version is below 1; an upgrade
                        // from version 1 upward does nothing here.
                        if (oldVersion < 1) {
                            try {
                                // 创建事件表
                                db.createTable(EventEntity.class);
                                db.syncTable(EventEntity.class);
                            } catch (DatabaseException e) {
                                // A failure is only printed, so the upgrade callback itself never
                                // throws.
                                e.printStackTrace();
                            }
                        }
                    }
                });

        // 初始化数据库
        try {
            // If this throws, database stays null. The methods below check for that first.
            database = DatabaseManager.create(dbBuilder);
            // 创建事件表
            database.syncTable(EventEntity.class);
            DebugLog.info("数据库初始化完成");
        } catch (DatabaseException e) {
            // Construction finishes even on failure; if create threw, every method returns its
            // fallback, while a failure in syncTable leaves database set.
            e.printStackTrace();
        }
    }

    @Override
    public List<EventEntity> fetchPending(int batchSize) {
        // Null comes back both when there is no database and when a query throws, so callers must
        // treat null as nothing fetched.
        if (database == null) return null;
        try {
            // 调试：查询所有事件
            List<EventEntity> allEvents = database.query(EventEntity.class).list();
            // Reads and logs every stored event on each call, before the filtered query, so this
            // step grows with the table size.
            DebugLog.info("数据库中总事件数: " + (allEvents != null ? allEvents.size() : 0));
            if (allEvents != null) {
                for (EventEntity event : allEvents) {
                    DebugLog.info("事件详情 - ID: " + event.getId() + ", retryCount: " + event.getRetryCount() + ", eventName: " + event.getEventName() + ", properties: " + event.getProperties());
                }
            }

            // 使用链式调用查询待发送事件（retryCount < 3）
            List<EventEntity> pendingEvents = database.query(EventEntity.class)
                    .where("retry_count", "<", 3)
                    .orderBy("timestamp", true)
                    .limit(batchSize)
                    .list();
            // Only events with retry_count below 3 qualify: stored counts 0, 2 and 3 give two
            // events, which limit then cuts to at most batchSize.
            DebugLog.info("符合条件的待发送事件数: " + (pendingEvents != null ? pendingEvents.size() : 0));
            return pendingEvents;
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean saveEvent(EventEntity entity) {
        if (database == null) return false;
        try {
            // Same save call as insertEvent; this variant also logs the entity's JSON after
            // success.
            database.save(entity);
            DebugLog.info("保存事件成功："+entity.toJson());
            return true;
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean insertEvent(EventEntity eventEntity) {
        if (database == null) return false;
        try {
            database.save(eventEntity);
            return true;
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean insertEvents(List<EventEntity> events) {
        if (database == null) return false;
        try {
            database.insertAll(events);
            return true;
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean updateRetryCount(int eventId, int retryCount) {
        if (database == null) return false;
        try {
            // Writes only retry_count on rows whose id equals eventId; true means no
            // DatabaseException was thrown, not that a row matched.
            database.update(EventEntity.class, WhereClause.create("id", "=", eventId), new ColumnValue("retry_count", retryCount));
            return true;
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int countEvents() {
        if (database == null) return 0;
        try {
            // The cast narrows the long count to int; 0 is returned for an empty table, a missing
            // database and a failed query alike.
            return (int) database.query(EventEntity.class).count();
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public List<EventEntity> findBySessionId(String sessionId) {
        if (database == null) return null;
        try {
            // Null, not an empty list, signals a missing database or a failed query.
            return database.query(EventEntity.class)
                    .where("session_id", "=", sessionId)
                    .orderBy("timestamp", true)
                    .list();
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<EventEntity> getEventsByName(String eventName) {
        if (database == null) return null;
        try {
            return database.query(EventEntity.class)
                    .where("event_name", "=", eventName)
                    .orderBy("timestamp", true)
                    .list();
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean deleteEvent(EventEntity event) {
        if (database == null) return false;
        try {
            database.delete(event);
            return true;
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean deleteEvents(List<EventEntity> events) {
        if (database == null) return false;
        try {
            // Removes the whole list in one deleteEntities call; false means it threw, and nothing
            // here reports how many rows went.
            database.deleteEntities(events);
            return true;
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
        return false;
    }

}
