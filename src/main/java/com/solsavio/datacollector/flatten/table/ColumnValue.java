package com.solsavio.datacollector.flatten.table;

/**
 * One column and the value to write to it.
 */
public class ColumnValue {

    public final String column;
    public final Object value;

    public ColumnValue(String column, Object value) {
        this.column = column;
        this.value = value;
    }
}
