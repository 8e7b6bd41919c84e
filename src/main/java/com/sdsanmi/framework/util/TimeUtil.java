package com.sdsanmi.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between millisecond times and dates, in the device's time zone.
 */
public class TimeUtil {

    /** Formats a millisecond time with a SimpleDateFormat pattern, e.g. "yyyy-MM-dd". */
    public static String TransTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Re-formats a time given as text: a number of milliseconds, or a date that starts with
     * "yyyy-MM-dd" (the beans' f-prefixed fields). Other text comes back unchanged, null as "".
     */
    public static String TransTime(String time, String pattern) {
        if (time == null) {
            return "";
        }
        if (time.matches("-?\\d+")) {
            return TransTime(Long.parseLong(time), pattern);
        }
        try {
            return TransTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(time).getTime(), pattern);
        } catch (ParseException e) {
            return time;
        }
    }

    /** Midnight of a "year-month-day" date (month 1-12, no leading zeros needed), in millis. */
    public static long getLongTime(String ymd) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(ymd).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a y-m-d date: " + ymd, e);
        }
    }

    /** Year, month (1-12) and day of a millisecond time. */
    public static date getYMD(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return new date(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public static class date {
        private int year;
        private int month;
        private int day;

        public date(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public int getYear() {
            return year;
        }

        /** 1-12. */
        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }
    }
}
