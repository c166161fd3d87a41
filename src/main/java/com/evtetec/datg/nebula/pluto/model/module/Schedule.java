/*
 * Extends a layout module with a list of Video entries from the "videos" key and finds which one
 * is airing now. getCurrentVideo walks that list and uses each video's air time and duration to
 * form an inclusive time window. The Parcel form appends the video list after the base fields,
 * matching the order the Parcel constructor reads them.
 */
package com.evtetec.datg.nebula.pluto.model.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.util.ParcelUtil;
import com.evtetec.datg.nebula.pluto.model.Video;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Schedule extends LayoutModule {

    private static final String KEY_VIDEOS = "videos";

    private List<Video> videos;

    public Schedule(JSONObject jsonObject) {
        super(jsonObject);

        try {
            // JSON and reflection failures are logged and leave videos null, while the base fields
            // already parsed stay set.
            videos = getTypedListFromJsonObject(jsonObject, KEY_VIDEOS, Video.class);
        } catch (JSONException | InvocationTargetException | NoSuchMethodException | IllegalAccessException | InstantiationException e) {
            Groot.error("Error parsing Schedule: " + e.getMessage());
        }
    }

    private Schedule(Parcel in) {
        super(in);
        // Reads the list after the base fields, matching the order of writeToParcel.
        videos = ParcelUtil.readParcelList(in, Video.class.getClassLoader());
    }

    public List<Video> getVideos() {
        return videos;
    }

    /**
     * @return the video that is currently airing
     */
    public Video getCurrentVideo() {
        // Checks videos in list order and returns the first whose window holds the current time.
        // Both ends count, and the duration is added to the air time's millisecond value. Example:
        // an air time of 20:00:00.000 with duration 1800000 ends at 20:30:00.000, so a call at
        // exactly 20:30:00.000 still returns that video. Videos without an air time are skipped,
        // and null means there is no list or no match.
        if (videos != null) {
            Date now = new Date();
            for (Video video : videos) {
                if (video.getAirTime() != null) {
                    Date airTime = video.getAirTime();
                    Date episodeEndTime = new Date(airTime.getTime() + video.getDuration());
                    if ((now.equals(airTime) || now.after(airTime))
                            && (now.equals(episodeEndTime) || now.before(episodeEndTime))) {
                        return video;
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtil.writeParcelList(dest, videos);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The getClass check above and the one in super.equals both require the exact same class.
        if (!super.equals(o)) return false;

        Schedule schedule = (Schedule) o;

        return videos != null ? videos.equals(schedule.videos) : schedule.videos == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (videos != null ? videos.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints only the videos; base fields are left out.
        return "Schedule{" +
                "videos=" + videos +
                '}';
    }

    public static final Parcelable.Creator<Schedule> CREATOR = new Parcelable.Creator<Schedule>() {

        @Override
        public Schedule createFromParcel(Parcel source) {
            return new Schedule(source);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };
}
