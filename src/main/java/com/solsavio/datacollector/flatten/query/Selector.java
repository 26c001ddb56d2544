/*
 * Builds a SELECT from its fields: where, orderBy and limit add clauses, and select() copies them
 * into a query for Records. list() and count() render SQL with toSql and pass the WhereClause
 * arguments to the Database. For example, where("id", "=", 5).orderBy("time", false).limit(10)
 * gives "SELECT * FROM <table> WHERE id = ? ORDER BY time DESC LIMIT 10" with the arguments ["5"].
 */
package com.solsavio.datacollector.flatten.query;

import com.solsavio.datacollector.flatten.db.Database;
import com.solsavio.datacollector.flatten.model.Record;

import java.util.List;

/**
 * A SELECT on one entity's table. Rows come back as entities, or as Records after select().
 */
public class Selector<T> {

    public final Database database;
    public final Class<?> entityType;
    public final Class<T> resultType;
    public String[] columns;
    public WhereClause where;
    public String orderBy;
    /**
     * -1 means no LIMIT; toSql adds one only for values of 0 or more, so limit(0) returns no rows.
     */
    public int limit = -1;

    public Selector(Database database, Class<?> entityType, Class<T> resultType) {
        this.database = database;
        this.entityType = entityType;
        this.resultType = resultType;
    }

    public Selector<T> where(String column, String op, Object value) {
        // The first call creates the clause; later calls AND onto the same WhereClause object.
        // Copies made by select() share that object, so terms added afterwards show up in both
        // queries.
        return where(where == null ? WhereClause.create(column, op, value) : where.and(column, op, value));
    }

    public Selector<T> where(WhereClause where) {
        this.where = where;
        return this;
    }

    public Selector<T> orderBy(String column, boolean ascending) {
        this.orderBy = column + (ascending ? " ASC" : " DESC");
        return this;
    }

    public Selector<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * The same query, reading only the given columns into Records.
     */
    public Selector<Record> select(String... columns) {
        Selector<Record> selector = new Selector<>(database, entityType, Record.class);
        selector.columns = columns;
        selector.where = where;
        selector.orderBy = orderBy;
        selector.limit = limit;
        return selector;
    }

    public List<T> list() {
        // Null columns read every column; otherwise the names are joined with commas, so
        // select("a", "b") gives "SELECT a,b FROM …".
        return database.list(resultType, toSql(columns == null ? "*" : String.join(",", columns)), args());
    }

    public long count() {
        // The count uses the same WHERE, ORDER BY and LIMIT, but not the chosen columns.
        return database.count(toSql("COUNT(*)"), args());
    }

    private String toSql(String what) {
        StringBuilder sql = new StringBuilder("SELECT ").append(what).append(" FROM ").append(database.table(entityType).name);
        // A clause made by create() with no terms adds no WHERE.
        if (where != null && where.sql.length() > 0) {
            sql.append(" WHERE ").append(where.toSql());
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    private String[] args() {
        return where == null ? null : where.getArgs();
    }
}
