package com.evrinor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats when an applicant applied: short in a list row, full on the applicant's detail screen.
 */
public class DateFormatUtils {

    /** Month, day and time, "05-01 20:30", for list rows. */
    public static String format(Date date) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /** Full date and time, "2016-05-01 20:30". */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
