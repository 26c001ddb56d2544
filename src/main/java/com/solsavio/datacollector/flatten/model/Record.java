package com.solsavio.datacollector.flatten.model;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/**
 * One result row as column texts, for queries that read only some columns.
 */
public class Record {

    public final Map<String, String> values = new HashMap<>();

    public Record(Cursor cursor) {
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            values.put(cursor.getColumnName(i), cursor.getString(i));
        }
    }

    public String getString(String column) {
        return values.get(column);
    }
}
