/*
 * Stateless formatting helpers that turn video metadata into display strings. Durations become
 * clock text, air times become short weekday or date text, and season and episode numbers fill
 * Android string resources. Episode subtitles reuse the duration formatter, and ad breaks are
 * turned into fractional positions along the content. Missing inputs mostly yield an empty string
 * or an empty array rather than an exception.
 */
package com.evtetec.datg.android.androidtv.util;

import android.content.Context;

import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.nebula.ads.model.AdBreak;
import com.evtetec.datg.nebula.config.model.Brand;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.novacorps.player.ad.ServerSideAds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class GeneralUtil {

    private static final int ONE_HOUR_IN_MILLIS = 3600000;

    /**
     * Negative input yields an empty string. Under one hour the result is "m:ss", otherwise
     * "h:mm:ss", with minutes and seconds found by subtracting the whole larger units. For 125000
     * ms, minutes are 2 and seconds are 125-120=5, giving "2:05". For 3725000 ms, hours are 1,
     * minutes are 62-60=2 and seconds are 3725-3720=5, giving "1:02:05".
     */
    public static String millisecondsToMetaFormat(int milliseconds) {
        String formattedTime;

        if (milliseconds < 0) {
            formattedTime = "";
        } else if (milliseconds < ONE_HOUR_IN_MILLIS) {
            // Less than 1 hour
            formattedTime = String.format(Locale.US, "%d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(
                            TimeUnit.MILLISECONDS.toHours(milliseconds)),
                    TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
        } else {
            formattedTime = String.format(Locale.US, "%d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(milliseconds),
                    TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(
                            TimeUnit.MILLISECONDS.toHours(milliseconds)),
                    TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
        }

        return formattedTime;
    }

    /**
     * For any brand other than Brand.ABC the raw title is returned, and it may be null. Brand.ABC
     * titles go through the episode_title resource with season and episode numbers; all three
     * values must be non-null, otherwise the result is empty. The context is used only on that
     * path.
     */
    public static String formatEpisodeTitle(Context context, Brand brand, Video video) {
        if (video != null) {
            String eTitle = video.getTitle();
            if (!Brand.ABC.equals(brand)) {
                return eTitle;
            }
            String sNum = video.getSeasonNumber();
            String eNum = video.getEpisodeNumber();
            if (sNum != null && eNum != null && eTitle != null) {
                return context.getString(R.string.episode_title, sNum, eNum, eTitle);
            }
        }
        return "";
    }

    /**
     * The air time is formatted as MM/dd/yy in the device's default zone, and the duration goes
     * through millisecondsToMetaFormat, so a negative duration leaves the time part empty. A
     * missing video or air time returns an empty string before any resource lookup.
     */
    public static String formatEpisodeSubtitle(Context context, Video video) {
        String timeToMeta = "";
        if (video == null || video.getAirTime() == null) {
            return "";
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yy", Locale.US);
        String date = simpleDateFormat.format(video.getAirTime());

        timeToMeta = millisecondsToMetaFormat(video.getDuration());


        return context.getString(R.string.episode_subtitle, date, timeToMeta);
    }

    /**
     * Mixed-content rows need both season and episode numbers for their resource, while other rows
     * show only the episode number. Any missing value falls through to an empty string.
     */
    public static String formatEpisodeNumber(Context context, Video video, boolean isMixedContent) {
        String seasonNum = "";
        String episodeNum = "";
        if (video != null) {
            seasonNum = video.getSeasonNumber();
            episodeNum = video.getEpisodeNumber();
            if (isMixedContent) {
                if (seasonNum != null && episodeNum != null) {
                    return context.getString(R.string.episode_number_mixed_content, seasonNum, episodeNum);
                }
            } else if (episodeNum != null) {
                return context.getString(R.string.episode_number_show_detail, video.getEpisodeNumber());
            }
        }
        return "";
    }

    /**
     * Mixed-content rows show the weekday plus month/day, and other rows show only the weekday.
     * Both use US English and the device's default zone.
     */
    public static String formatAirTime(Video video, boolean isMixedContent) {
        if (video == null || video.getAirTime() == null) {
            return "";
        }

        SimpleDateFormat simpleDateFormat;
        if (isMixedContent) {
            simpleDateFormat = new SimpleDateFormat("EEE M/d", Locale.US);
        } else {
            simpleDateFormat = new SimpleDateFormat("EEE", Locale.US);
        }
        return simpleDateFormat.format(video.getAirTime());
    }

    public static String formatDateForSchedule(Date date) {
        String formattedDateString = "";

        if (date == null) {
            return formattedDateString;
        }

        Calendar startDate = Calendar.getInstance();
        startDate.setTime(date);
        SimpleDateFormat formatter = null;

        // Whole hours drop the minutes: minute 0 formats with "ha" and minute 30 with "h:mma". The
        // minute is read in the same default zone the formatter uses.
        if (startDate.get(Calendar.MINUTE) > 0) {
            formatter = new SimpleDateFormat("h:mma", Locale.US);
        } else {
            formatter = new SimpleDateFormat("ha", Locale.US);
        }
        formattedDateString = formatter.format(date);

        return formattedDateString;
    }

    /**
     * Turns each ad break start into a fraction of the content duration. Breaks that would fall at
     * or before the running position keep the default 0. A zero or negative duration, or missing
     * breaks, give an empty array.
     */
    public static float[] calculateAdMarkers(int duration, ServerSideAds adBreaks) {

        if (duration > 0 && adBreaks != null) {

            List<AdBreak> breaks = adBreaks.getAdBreaks();

            if (breaks != null) {

                float[] markers = new float[breaks.size()];

                int currentTime = 0;

                for (AdBreak adBreak : breaks) {
                    // Each start is reduced by the summed durations of earlier breaks before
                    // dividing. With duration 1000 and breaks (start 100, length 30) and (start
                    // 400, length 60), the markers are 100/1000=0.1 and (400-30)/1000=0.37.
                    int waitTime = adBreak.getStart() - currentTime;
                    if (waitTime > 0) {
                        markers[breaks.indexOf(adBreak)] = (float) waitTime / duration;
                    }
                    // This is added after the marker, so a break's own length only shifts later
                    // breaks.
                    currentTime += adBreak.getDuration();
                }
                return markers;
            }
        }
        return new float[0];
    }

    /**
     * Only LONG_FORM, EPISODE_SEGMENT and MULTI_PART count as long form, and a null video gives
     * false.
     */
    public static boolean isLongFormVideo(Video video) {
        if (video != null) {
            switch(video.getType()) {
                case LONG_FORM:
                case EPISODE_SEGMENT:
                case MULTI_PART:
                    return true;
                default:
                    break;
            }
        }

        return false;
    }
}
