package com.meltevo.base.utils;

/**
 * Date and time helpers.
 */
public class DateUtils {
    /**
     * @return the current time in milliseconds since 1970
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
