/*
 * Parses server times, given as "yyyy-MM-dd HH:mm:ss" in the device time zone or in a UTC form
 * with T, and reformats them for display, including relative "ago" labels and spans. Every method
 * builds a new SimpleDateFormat per call, so no formatter is shared between threads. The methods
 * that return text give back unparseable input unchanged.
 */
package com.raltetix.news.qinghairb.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间的解析、格式化和相对时间。服务端的时间为 "yyyy-MM-dd HH:mm:ss"(本地时间)，
 * 或带 T、以 Z 结尾的 UTC 时间。
 */
public class DateUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Unit lengths in milliseconds, used by the relative-time and span calculations.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.CHINA).format(new Date());
    }

    /** The date the text stands for in the pattern, or null if it does not parse. */
    public static Date parseDate(String source, String pattern) {
        if (source == null) {
            return null;
        }
        try {
            // DateFormat.parse(String) does not need to consume the whole text, so a time with
            // extra characters after the seconds still parses with the default pattern.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(source.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** A time written in one pattern, rewritten in another; the text unchanged if it does not parse. */
    public static String formatTime(String source, String fromPattern, String toPattern) {
        Date date = parseDate(source, fromPattern);
        return date == null ? source : new SimpleDateFormat(toPattern, Locale.CHINA).format(date);
    }

    /** A "yyyy-MM-dd HH:mm:ss" time in the given pattern. */
    public static String formatTime(String source, String pattern) {
        return formatTime(source, DEFAULT_PATTERN, pattern);
    }

    /** The time of day, "HH:mm". */
    public static String formatTime(String source) {
        return formatTime(source, "HH:mm");
    }

    /** The day, "yyyy-MM-dd". */
    public static String formatDate(String source) {
        return formatTime(source, "yyyy-MM-dd");
    }

    /** A UTC time such as 2023-05-06T07:08:09Z (or with milliseconds), in local time and the given pattern. */
    public static String formatUtcTime(String source, String pattern) {
        // Dropping Z and setting the parser to UTC reads the text as UTC. A dot selects the
        // millisecond pattern, so both "...:09.123" and "...:09" parse, and the output is in the
        // device's zone.
        String text = source.replace("Z", "");
        String inPattern = text.contains(".") ? "yyyy-MM-dd'T'HH:mm:ss.SSS" : "yyyy-MM-dd'T'HH:mm:ss";
        SimpleDateFormat in = new SimpleDateFormat(inPattern, Locale.CHINA);
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(in.parse(text));
        } catch (ParseException e) {
            return source;
        }
    }

    /**
     * How long ago a "yyyy-MM-dd HH:mm:ss" time was: 刚刚, N分钟前, N小时前, N天前 within a week,
     * otherwise "MM-dd HH:mm" (with the year when it is another year).
     */
    public static String formatPublishTime(String source) {
        Date date = parseDate(source, DEFAULT_PATTERN);
        if (date == null) {
            return source;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        // Only past times within seven days get a relative label; a future time (diff below 0) or
        // one more than a week old falls through to a date.
        if (diff >= 0 && diff < 7 * DAY) {
            return getTimeAgo(System.currentTimeMillis(), date.getTime());
        }
        String year = new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date());
        // The year test is done on the source text, so a time in the current year is shown without
        // its year.
        String pattern = source.startsWith(year) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 刚刚, N分钟前, N小时前 or N天前 for the time "then" seen from "now" (both in milliseconds). */
    public static String getTimeAgo(long now, long then) {
        // Clamped at zero so a "then" later than "now" reads as 刚刚. Whole units are rounded down:
        // 90 minutes gives 1小时前 and 59 seconds gives 刚刚.
        long diff = Math.max(0, now - then);
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        return diff / DAY + "天前";
    }

    /** The span between two times as "N天N小时N分", after the prefix if one is given. */
    public static String getTimeDiff(String prefix, Date from, Date to) {
        // The order of the two dates does not matter. Hours appear whenever days do, even when
        // zero: 1 day 5 minutes gives "1天0小时5分", 2 hours 5 minutes gives "2小时5分", and 5 minutes
        // gives "5分".
        long diff = Math.abs(to.getTime() - from.getTime());
        long days = diff / DAY;
        long hours = diff % DAY / HOUR;
        long minutes = diff % HOUR / MINUTE;
        StringBuilder text = new StringBuilder(prefix == null ? "" : prefix);
        if (days > 0) {
            text.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            text.append(hours).append("小时");
        }
        text.append(minutes).append("分");
        return text.toString();
    }

    /** A length in seconds as "mm:ss", or "H:mm:ss" from an hour up. */
    public static String formatDuration(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        // For example, 125 seconds gives 02:05 and 3725 seconds gives 1:02:05; hours are not
        // zero-padded.
        return h > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }
}
