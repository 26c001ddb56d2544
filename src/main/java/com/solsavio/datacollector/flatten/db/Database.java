/*
 * Maps annotated entity classes to SQLite tables by reflection. The constructor opens the file,
 * runs the configure and upgrade callbacks and records the builder's version. TableInfo, cached
 * per class, turns @Table and public @Column fields into the column list that createTable,
 * syncTable, the write methods and list share. Values go in through put, which maps Java types to
 * SQLite types, and come back through ColumnInfo.set, which maps them to the field's type.
 */
package com.solsavio.datacollector.flatten.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsavio.datacollector.flatten.appinfo.AppInfo;
import com.solsavio.datacollector.flatten.exception.DatabaseException;
import com.solsavio.datacollector.flatten.model.Record;
import com.solsavio.datacollector.flatten.orm.Column;
import com.solsavio.datacollector.flatten.orm.Table;
import com.solsavio.datacollector.flatten.query.Selector;
import com.solsavio.datacollector.flatten.query.WhereClause;
import com.solsavio.datacollector.flatten.table.ColumnValue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One SQLite database file of the app, holding tables of @Table entities. Every failure is thrown
 * as DatabaseException.
 */
public class Database {

    /**
     * Read once by the constructor; version defaults to 1 and either callback may stay null.
     */
    public static class DatabaseBuilder {
        public String name;
        public int version = 1;
        public ConfigureCallback configureCallback;
        public UpgradeCallback upgradeCallback;

        public DatabaseBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public DatabaseBuilder setVersion(int version) {
            this.version = version;
            return this;
        }

        public DatabaseBuilder setConfigureCallback(ConfigureCallback configureCallback) {
            this.configureCallback = configureCallback;
            return this;
        }

        public DatabaseBuilder setUpgradeCallback(UpgradeCallback upgradeCallback) {
            this.upgradeCallback = upgradeCallback;
            return this;
        }
    }

    public interface ConfigureCallback {
        void onConfigure(Database database);
    }

    /**
     * Runs when the file's version differs from the builder's, a new file having version 0.
     */
    public interface UpgradeCallback {
        void onUpgrade(Database database, int oldVersion, int newVersion);
    }

    /**
     * Static, so the reflection for a class runs once per process and is shared by every Database.
     */
    public static final Map<Class<?>, TableInfo> tables = new ConcurrentHashMap<>();

    public final SQLiteDatabase database;

    public Database(DatabaseBuilder builder) {
        try {
            database = AppInfo.getInstance().getContext().openOrCreateDatabase(builder.name, Context.MODE_PRIVATE, null);
        } catch (Exception e) {
            throw new DatabaseException("cannot open " + builder.name, e);
        }
        // The configure callback runs before the version check, so it applies to every open, not
        // only to upgrades.
        if (builder.configureCallback != null) {
            builder.configureCallback.onConfigure(this);
        }
        int oldVersion = database.getVersion();
        if (oldVersion != builder.version) {
            if (builder.upgradeCallback != null) {
                builder.upgradeCallback.onUpgrade(this, oldVersion, builder.version);
            }
            // If the callback throws, setVersion is skipped and the next open sees the old version
            // again; with no callback the new version is still stored.
            database.setVersion(builder.version);
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public TableInfo table(Class<?> type) {
        // computeIfAbsent builds TableInfo at most once per class; a class without @Table throws
        // DatabaseException here and is not cached.
        return tables.computeIfAbsent(type, TableInfo::new);
    }

    public void createTable(Class<?> type) {
        TableInfo table = table(type);
        List<String> columns = new ArrayList<>();
        // Example: a long id column with autoGen gives "id INTEGER PRIMARY KEY AUTOINCREMENT" and
        // a String column gives "name TEXT"; IF NOT EXISTS leaves an existing table untouched even
        // if its columns differ.
        for (ColumnInfo column : table.columns) {
            columns.add(column.name + " " + column.sqlType
                    + (column.isId ? (column.autoGen ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY") : ""));
        }
        exec("CREATE TABLE IF NOT EXISTS " + table.name + " (" + String.join(", ", columns) + ")");
    }

    /**
     * Creates the table if it is missing and adds the columns that the entity has and the table
     * lacks.
     */
    public void syncTable(Class<?> type) {
        createTable(type);
        TableInfo table = table(type);
        Set<String> existing = new HashSet<>();
        for (Record row : list(Record.class, "PRAGMA table_info(" + table.name + ")", null)) {
            existing.add(row.getString("name"));
        }
        for (ColumnInfo column : table.columns) {
            if (!existing.contains(column.name)) {
                // Columns are only added, never dropped or retyped, and an added column gets no
                // PRIMARY KEY clause.
                exec("ALTER TABLE " + table.name + " ADD COLUMN " + column.name + " " + column.sqlType);
            }
        }
    }

    public <T> Selector<T> query(Class<T> type) {
        return new Selector<>(this, type, type);
    }

    /**
     * Inserts the entity; an id that SQLite generates is set on it.
     */
    public void save(Object entity) {
        TableInfo table = table(entity.getClass());
        try {
            long rowId = database.insertOrThrow(table.name, null, table.values(entity, false));
            if (table.id != null && table.id.autoGen) {
                // The row id comes back as a long, and ColumnInfo.set narrows it for an int field.
                table.id.set(entity, rowId);
            }
        } catch (Exception e) {
            throw new DatabaseException("save failed: " + table.name, e);
        }
    }

    /**
     * Inserts the entity, replacing the row with the same id.
     */
    public void saveOrUpdate(Object entity) {
        TableInfo table = table(entity.getClass());
        try {
            // The id is included here, so a row with the same primary key is replaced as a whole
            // rather than updated column by column.
            database.insertWithOnConflict(table.name, null, table.values(entity, true), SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            throw new DatabaseException("saveOrUpdate failed: " + table.name, e);
        }
    }

    public void insertAll(List<?> entities) {
        // One transaction for the batch: if any save throws, setTransactionSuccessful is skipped,
        // endTransaction rolls back every row inserted so far, and the exception propagates.
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void update(Class<?> type, WhereClause where, ColumnValue... values) {
        ContentValues contentValues = new ContentValues();
        for (ColumnValue value : values) {
            // Values go through the same type mapping as inserts, so a Boolean is stored as 1 or
            // 0.
            put(contentValues, value.column, value.value);
        }
        try {
            // where is dereferenced without a null check, so unlike delete it must be given.
            database.update(table(type).name, contentValues, where.toSql(), where.getArgs());
        } catch (Exception e) {
            throw new DatabaseException("update failed: " + table(type).name, e);
        }
    }

    /**
     * Deletes the rows matching where, or every row when where is null.
     */
    public void delete(Class<?> type, WhereClause where) {
        try {
            database.delete(table(type).name, where == null ? null : where.toSql(), where == null ? null : where.getArgs());
        } catch (Exception e) {
            throw new DatabaseException("delete failed: " + table(type).name, e);
        }
    }

    /**
     * Deletes the entity's row, found by its id.
     */
    public void delete(Object entity) {
        ColumnInfo id = table(entity.getClass()).id;
        // The class must have an id column; the row is matched on the value its getter or field
        // returns at this moment.
        delete(entity.getClass(), WhereClause.create(id.name, "=", id.get(entity)));
    }

    /**
     * Deletes one row per entity, each in its own statement, with no enclosing transaction.
     */
    public void deleteEntities(List<?> entities) {
        for (Object entity : entities) {
            delete(entity);
        }
    }

    public void deleteAll(Class<?> type) {
        delete(type, null);
    }

    public <T> List<T> list(Class<T> type, String sql, String[] args) {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                result.add(type == Record.class ? type.cast(new Record(cursor)) : table(type).read(type, cursor));
            }
        } catch (DatabaseException e) {
            throw e;
        } catch (Exception e) {
            throw new DatabaseException("query failed: " + sql, e);
        }
        return result;
    }

    public long count(String sql, String[] args) {
        try (Cursor cursor = database.rawQuery(sql, args)) {
            // Reads the first column of the first row, as with SELECT COUNT(*); a query with no
            // rows gives 0.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (Exception e) {
            throw new DatabaseException("count failed: " + sql, e);
        }
    }

    private void exec(String sql) {
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            throw new DatabaseException("exec failed: " + sql, e);
        }
    }

    /**
     * Example: true is stored as 1, 2.5f as 2.5, an Integer 7 as 7L, and any other object, such as
     * an enum, as its toString text; null becomes SQL NULL.
     */
    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }

    /**
     * The table of an entity class: its @Table name and its @Column fields.
     */
    public static class TableInfo {
        public final String name;
        public final List<ColumnInfo> columns = new ArrayList<>();
        public ColumnInfo id;

        TableInfo(Class<?> type) {
            Table table = type.getAnnotation(Table.class);
            if (table == null) {
                throw new DatabaseException("no @Table on " + type.getName(), null);
            }
            name = table.name();
            // getFields sees public fields only, inherited ones included; if several are marked
            // isId, the last one seen becomes id.
            for (Field field : type.getFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    ColumnInfo info = new ColumnInfo(type, field, column);
                    columns.add(info);
                    if (info.isId) {
                        id = info;
                    }
                }
            }
        }

        ContentValues values(Object entity, boolean withGeneratedId) {
            ContentValues values = new ContentValues();
            for (ColumnInfo column : columns) {
                if (withGeneratedId || !column.isId || !column.autoGen) {
                    put(values, column.name, column.get(entity));
                }
            }
            return values;
        }

        <T> T read(Class<T> type, Cursor cursor) throws Exception {
            // The class needs a callable no-argument constructor; columns missing from the cursor
            // or holding NULL leave the field at its constructed value.
            T entity = type.getDeclaredConstructor().newInstance();
            for (ColumnInfo column : columns) {
                int index = cursor.getColumnIndex(column.name);
                if (index >= 0 && !cursor.isNull(index)) {
                    // SQLite's stored type decides the Java value: FLOAT gives Double, INTEGER
                    // gives Long, anything else is read as String.
                    column.set(entity, cursor.getType(index) == Cursor.FIELD_TYPE_FLOAT ? cursor.getDouble(index)
                            : cursor.getType(index) == Cursor.FIELD_TYPE_INTEGER ? cursor.getLong(index) : cursor.getString(index));
                }
            }
            return entity;
        }
    }

    /**
     * A column, read through get/is + field name and written through set + field name where the
     * entity has them.
     */
    public static class ColumnInfo {
        public final String name;
        public final boolean isId;
        public final boolean autoGen;
        public final String sqlType;
        public final Field field;
        public final Method getter;
        public final Method setter;

        ColumnInfo(Class<?> type, Field field, Column column) {
            this.name = column.name();
            this.isId = column.isId();
            this.autoGen = column.autoGen();
            this.field = field;
            Class<?> fieldType = field.getType();
            // String maps to TEXT, float and double in either form to REAL, and every other type,
            // boolean and long included, to INTEGER.
            this.sqlType = fieldType == String.class ? "TEXT"
                    : fieldType == float.class || fieldType == double.class || fieldType == Float.class || fieldType == Double.class ? "REAL"
                    : "INTEGER";
            String suffix = Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1);
            // Example: a field retryCount looks up public getRetryCount and setRetryCount(int);
            // only a primitive boolean uses is, so a Boolean field needs get. A missing method is
            // null, and the field is then used directly.
            this.getter = method(type, (fieldType == boolean.class ? "is" : "get") + suffix);
            this.setter = method(type, "set" + suffix, fieldType);
        }

        public Object get(Object entity) {
            try {
                return getter != null ? getter.invoke(entity) : field.get(entity);
            } catch (Exception e) {
                throw new DatabaseException("cannot read " + name, e);
            }
        }

        /**
         * value is a Long, Double or String from SQLite; it is converted to the field's type.
         */
        public void set(Object entity, Object value) {
            Class<?> type = field.getType();
            Object converted = value;
            // Example: a Long 42 becomes int 42 for an int field, true for a boolean field and
            // "42" for a String field; long and double fields take the value unchanged.
            if (type == int.class || type == Integer.class) {
                converted = ((Number) value).intValue();
            } else if (type == boolean.class || type == Boolean.class) {
                // Any non-zero number is true, matching the 1 or 0 that put stores.
                converted = ((Number) value).longValue() != 0;
            } else if (type == float.class || type == Float.class) {
                converted = ((Number) value).floatValue();
            } else if (type == String.class) {
                converted = String.valueOf(value);
            }
            try {
                if (setter != null) {
                    setter.invoke(entity, converted);
                } else {
                    field.set(entity, converted);
                }
            } catch (Exception e) {
                throw new DatabaseException("cannot write " + name, e);
            }
        }

        /**
         * getMethod finds public methods only, inherited ones included; null marks a method the
         * class lacks.
         */
        private static Method method(Class<?> type, String name, Class<?>... parameterTypes) {
            try {
                return type.getMethod(name, parameterTypes);
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
    }
}
