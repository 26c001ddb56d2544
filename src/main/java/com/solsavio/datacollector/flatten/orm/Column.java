package com.solsavio.datacollector.flatten.orm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a field to a column. The field is read and written through its get/set methods where they
 * exist, else directly.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();

    /** The primary key. */
    boolean isId() default false;

    /** For a primary key: SQLite assigns it on insert. */
    boolean autoGen() default true;
}
