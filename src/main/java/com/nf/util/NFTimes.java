/*
 * Counts days from a past timestamp to now, either as elapsed 24-hour periods or as a count that
 * steps up again when the calendar date has changed.
 */
package com.nf.util;

import java.util.Calendar;
import java.util.Date;

public class NFTimes {
    public static final int Day_Millis = 24 * 3600 * 1000;//每天的毫秒数

    /**
     * 返回相差天数
     */
    public static long DiffDays(long BaseTime) {
        long now = System.currentTimeMillis();
        long diff = now - BaseTime;
        // Truncates toward zero; for example 36 hours ago gives 1, and a future time gives 0 or
        // less.
        return diff / Day_Millis;
    }

    /**
     * 返回相差天数
     */
    public static long DiffDays2(long BaseTime) {
        long now = System.currentTimeMillis();
        long diff = now - BaseTime;
        long result = diff / Day_Millis;
        result++;
        Date dateleft = new Date(BaseTime);
        Date datenow = new Date(now);
        // Compares day of month in the default time zone; for example 23:00 yesterday to 01:00
        // today gives 1 from the division, then 2 because the dates differ, while 08:00 to 20:00
        // on the same day stays 1.
        dateleft = new Date(BaseTime + (result - 1) * Day_Millis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateleft);
        int daytemp = calendar.get(Calendar.DATE);
        calendar.setTime(datenow);
        if (daytemp != calendar.get(Calendar.DATE)) {
            result++;
        }
        return result;
    }

}
