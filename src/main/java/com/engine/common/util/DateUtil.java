package com.engine.common.util;

import java.time.LocalDate;

/**
 * Dates as the forms hold them, yyyy-MM-dd.
 */
public class DateUtil {
    public static String getCurrentDate() {
        return LocalDate.now().toString();
    }

    /**
     * A yyyy-MM-dd date as a value that compares in date order.
     */
    public static LocalDate getTime(String date) {
        return LocalDate.parse(date);
    }
}
