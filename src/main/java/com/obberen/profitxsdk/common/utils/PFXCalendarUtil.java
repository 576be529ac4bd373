/*
 * Formats the UTC time that lies a given number of seconds from now as an English day, date, time
 * and zone string.
 */
package com.obberen.profitxsdk.common.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class PFXCalendarUtil {

    public static String toStringTimeIntervalSinceNow(int seconds){
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        DateFormat df = new SimpleDateFormat("EE, dd MMM yyyy H:mm:ss z", Locale.ENGLISH);
        // Negative seconds give a past time. The formatter takes the calendar's UTC zone, so the
        // text shows the shifted instant in UTC.
        calendar.add(Calendar.SECOND, seconds);
        df.setTimeZone(calendar.getTimeZone());
        return df.format(calendar.getTime());
    }
}
