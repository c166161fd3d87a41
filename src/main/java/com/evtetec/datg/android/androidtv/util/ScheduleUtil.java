/*
 * Formats schedule boundary times as compact "yyyyMMdd-HHmm" strings in the device's default zone,
 * and computes how long the current program has left. A null date gives an empty string, and an
 * invalid schedule or missing air time gives 0.
 */
package com.evtetec.datg.android.androidtv.util;

import com.evtetec.datg.nebula.pluto.model.module.Schedule;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ScheduleUtil {

    private static SimpleDateFormat sdf = new SimpleDateFormat ("yyyyMMdd-HHmm");

    /**
     * Moves the end one day forward before formatting. The calendar is lenient by default, so a
     * day past the month's end rolls into the next month.
     */
    public static String getEndTime(Date endTime) {
        String endTimeString = "";
        if (endTime != null) {

            Calendar cal = new GregorianCalendar();
            cal.setTime(endTime);
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
            endTimeString = sdf.format(cal.getTime());
        }
        return endTimeString;
    }

    public static String getStartTime(Date startTime) {
        if (startTime != null) {
            return sdf.format(startTime);
        } else {
            return "";
        }
    }

    /**
     * Adds the current video's duration in milliseconds to its air time and subtracts now. A
     * program that aired 10 minutes ago with a 30-minute duration gives 1,200,000. The result
     * turns negative once the program has ended.
     */
    public static long getNextProgramTime(Schedule schedule) {
        long timeUntilNextProgram = 0;

        if (LayoutUtil.isValidSchedule(schedule) && schedule.getCurrentVideo().getAirTime() != null) {
            Date now = new Date();
            Calendar cal = new GregorianCalendar();
            cal.setTime(schedule.getCurrentVideo().getAirTime());
            cal.add(Calendar.MILLISECOND, schedule.getCurrentVideo().getDuration());

            Date nextProgram = cal.getTime();
            timeUntilNextProgram = nextProgram.getTime() - now.getTime();
        }

        return timeUntilNextProgram;
    }
}
