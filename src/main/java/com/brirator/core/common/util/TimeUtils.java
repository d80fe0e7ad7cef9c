/*
 * Counts the calendar days between two timestamps by moving each to local midnight and dividing
 * the difference by the milliseconds in a day.
 */
package com.brirator.core.common.util;

import java.util.Calendar;

/**
 * Date arithmetic on millisecond timestamps.
 */
public class TimeUtils {

    /**
     * Calendar days from the day of startMillis to the day of endMillis, in the device's time zone.
     */
    public static int daysBetween(long startMillis, long endMillis) {
        // For example, 23:00 on one day and 01:00 on the next give 1, and a start later than the
        // end gives a negative count.
        return (int) ((startOfDay(endMillis) - startOfDay(startMillis)) / (24L * 60 * 60 * 1000));
    }

    private static long startOfDay(long millis) {
        // Uses the device's default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // the zone offset keeps a daylight-saving change from cutting a day short
        return calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
    }
}
