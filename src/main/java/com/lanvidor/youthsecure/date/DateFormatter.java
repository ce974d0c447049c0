package com.lanvidor.youthsecure.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text of the app: server dates are "yyyy-MM-dd HH:mm:ss", shown dates "yyyy-MM-dd".
 */
public class DateFormatter {
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE = "yyyy-MM-dd";

    /** Millis of the date text in the pattern, or 0 when it does not parse. */
    public static long toMillis(String date, String pattern) {
        if (date == null) return 0;
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat(DATE, Locale.getDefault()).format(new Date(millis));
    }

    /** A server date-time text is shown as its date; any other text is returned as it is. */
    public static String format(String text) {
        long millis = toMillis(text, DATE_TIME);
        return millis == 0 ? text : formatDate(millis);
    }
}
