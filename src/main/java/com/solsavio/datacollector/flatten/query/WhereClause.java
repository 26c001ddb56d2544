/*
 * Collects the text of a SQL condition together with its ? arguments, joining each term with AND
 * or OR in the order it is added. Terms are not grouped, so any grouping has to be built with
 * andGroup.
 */
package com.solsavio.datacollector.flatten.query;

import java.util.ArrayList;
import java.util.List;

/**
 * A WHERE condition built term by term; values are bound as parameters. A null value compared
 * with "=" becomes IS NULL, with any other operator IS NOT NULL.
 */
public class WhereClause {

    public final StringBuilder sql = new StringBuilder();
    public final List<String> args = new ArrayList<>();

    public static WhereClause create() {
        return new WhereClause();
    }

    public static WhereClause create(String column, String op, Object value) {
        return create().and(column, op, value);
    }

    public WhereClause and(String column, String op, Object value) {
        return append("AND", column, op, value);
    }

    public WhereClause or(String column, String op, Object value) {
        return append("OR", column, op, value);
    }

    public WhereClause andGroup(WhereClause group) {
        // The group's text goes in parentheses and its arguments come after this clause's, keeping
        // the ? marks in order. Example: create("a", "=", 1).andGroup(create("b", ">", 2).or("c",
        // "=", null)) gives "a = ? AND (b > ? OR c IS NULL)" with the arguments ["1", "2"].
        join("AND").append('(').append(group.sql).append(')');
        args.addAll(group.args);
        return this;
    }

    public String toSql() {
        return sql.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    private WhereClause append(String joiner, String column, String op, Object value) {
        StringBuilder term = join(joiner).append(column);
        if (value == null) {
            // A null value adds no argument, so the text and args stay in step.
            term.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            term.append(' ').append(op).append(" ?");
            // A Boolean is bound as "1" or "0"; every other value as String.valueOf.
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    private StringBuilder join(String joiner) {
        // The first term gets no joiner in front of it.
        return sql.length() == 0 ? sql : sql.append(' ').append(joiner).append(' ');
    }
}
