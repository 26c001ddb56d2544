/*
 * Parses a date string with a pattern the caller gives, in the US locale, so month and day names
 * do not depend on the device.
 */
package com.solsavio.datacollector.flatten.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static Date parse(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.US).parse(text);
    }
}
