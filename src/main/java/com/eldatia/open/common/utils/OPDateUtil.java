package com.eldatia.open.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts and intervals; every time is in milliseconds since the epoch.
 */
public class OPDateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static String format(String pattern, long time) {
        // A new formatter per call, so no SimpleDateFormat instance, which is not thread-safe, is
        // shared. The device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Feed group header: "今天", "昨天", else e.g. "3月5日".
     */
    public static String toGroupDate(long time) {
        switch (getDaysFromToday(time)) {
            case 0:
                return "今天";
            case -1:
                return "昨天";
            default:
                return formatDate(time);
        }
    }

    /**
     * E.g. "3月5日".
     */
    public static String formatDate(long time) {
        return format("M月d日", time);
    }

    /**
     * E.g. "3月5日 20:30".
     */
    public static String formatDateTime(long time) {
        return format("M月d日 HH:mm", time);
    }

    /**
     * "今天", "明天", else the date as in formatDate.
     */
    public static String formatDay(long time) {
        switch (getDaysFromToday(time)) {
            case 0:
                return "今天";
            case 1:
                return "明天";
            default:
                return formatDate(time);
        }
    }

    /**
     * E.g. "20:30".
     */
    public static String formatTime(long time) {
        return format("HH:mm", time);
    }

    /**
     * "刚刚" under a minute, then minutes, hours and days ago; from a week on the date.
     */
    public static String formatRelative(long time) {
        long passed = System.currentTimeMillis() - time;
        // A time in the future makes passed negative and also gives "刚刚".
        if (passed < MINUTE) {
            return "刚刚";
        } else if (passed < HOUR) {
            // Integer division floors. Example: 119 s gives "1分钟前".
            return passed / MINUTE + "分钟前";
        } else if (passed < DAY) {
            return passed / HOUR + "小时前";
        } else if (passed < 7 * DAY) {
            return passed / DAY + "天前";
        }
        return formatDate(time);
    }

    /**
     * Remaining time as "HH:mm:ss", e.g. 3723000 gives "01:02:03".
     */
    public static String formatCountdown(long millis) {
        long seconds = millis / 1000;
        // Hours are not capped at 24. Example: 90000000 ms gives "25:00:00".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Calendar days from the given time up to today, e.g. 1 for yesterday.
     */
    public static int getDayInterval(long time) {
        return -getDaysFromToday(time);
    }

    /**
     * Calendar days from today to the given time: 0 today, 1 tomorrow, -1 yesterday.
     */
    public static int getDaysFromToday(long time) {
        // Days between two midnights last 23 or 25 hours across a daylight-saving change. Rounding
        // turns, for example, 23/24 = 0.958 into 1.
        return (int) Math.round((startOfDay(time) - startOfDay(System.currentTimeMillis())) / (double) DAY);
    }

    /**
     * Whole hours from now until the given time, negative once it has passed.
     */
    public static long getHourInterval(long time) {
        // Truncates toward zero. Example: 90 minutes ahead gives 1, and 30 minutes past gives 0,
        // not -1.
        return (time - System.currentTimeMillis()) / HOUR;
    }

    private static long startOfDay(long time) {
        // Default calendar and zone, so "today" follows the device's time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
