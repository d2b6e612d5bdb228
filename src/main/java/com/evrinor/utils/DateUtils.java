package com.evrinor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the dates' start times (epoch milliseconds) for display in the device's time zone, and
 * moves a picked "yyyy-MM-dd HH:mm" time by whole hours. A start of 0 formats as
 * "1970-01-01 08:00" in China's zone, which the callers show as "不限时间".
 */
public class DateUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String TIME = "HH:mm";

    /** Epoch milliseconds as "yyyy-MM-dd HH:mm". */
    public static String formatDate(long millis) {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Epoch milliseconds given as text, as "yyyy-MM-dd HH:mm". Text that is not a number is
     * returned as it is.
     */
    public static String formatDate(String millis) {
        if (millis == null) {
            return "";
        }
        try {
            return formatDate(Long.parseLong(millis.trim()));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /** Epoch milliseconds as "yyyy-MM-dd HH:mm", the date and time of a list row. */
    public static String formatDateTime(long millis) {
        return formatDate(millis);
    }

    /** Epoch milliseconds as the time of day only, "HH:mm". */
    public static String formatTime(long millis) {
        return new SimpleDateFormat(TIME, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Adds hours to a time picked as "yyyy-MM-dd HH:mm" (a bare "yyyy-MM-dd" counts as midnight)
     * and returns it in "yyyy-MM-dd HH:mm": "2016-05-01 20:00" plus 72 gives "2016-05-04 20:00".
     *
     * @throws ParseException when the text is neither form
     */
    public static String addHours(String dateTime, int hours) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME, Locale.CHINA);
        Date date;
        try {
            date = format.parse(dateTime);
        } catch (ParseException e) {
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(dateTime);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        return format.format(calendar.getTime());
    }
}
