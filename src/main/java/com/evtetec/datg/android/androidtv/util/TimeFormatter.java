package com.evtetec.datg.android.androidtv.util;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class TimeFormatter {

    public static final String SECONDS_TIME_FORMAT = "ss";
    public static final String MINUTES_TIME_FORMAT = "m:ss";
    public static final String FULL_TIME_FORMAT = "HH:mm:ss";

    public String formatToFullTime(long timeInMillis) {
        return format(FULL_TIME_FORMAT, timeInMillis);
    }

    public String formatToMinutes(long timeInMillis){
        return format(MINUTES_TIME_FORMAT, timeInMillis);
    }

    public String formatToSeconds(long timeInMillis){
        return format(SECONDS_TIME_FORMAT, timeInMillis);

    }

    /**
     * Formats as a date in UTC, so "HH" is not shifted by the device's zone
     * offset. Durations of 24 hours or more wrap.
     */
    public String format(String redactForm, long timeInMillis) {
        SimpleDateFormat format = new SimpleDateFormat(redactForm);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(timeInMillis);
    }
}
