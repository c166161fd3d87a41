/*
 * Adds a delay value and a list of Slide entries to the base layout module fields. The JSON
 * constructor reads "delay" and then "slides" in one try block. The Parcel form writes delay and
 * then slides after the base fields, and the Parcel constructor reads them back in that order.
 */
package com.evtetec.datg.nebula.pluto.model.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.util.ParcelUtil;
import com.evtetec.datg.nebula.pluto.model.Slide;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Slideshow extends LayoutModule {
    private static final String KEY_DELAY = "delay";
    private static final String KEY_SLIDES = "slides";

    private int delay;
    
    private List<Slide> slides;

    public Slideshow(JSONObject jsonObject) {
        super(jsonObject);

        try {
            // If "delay" fails to parse, the jump to the catch also skips the slides, leaving
            // delay at 0 and slides null.
            delay = jsonInt(jsonObject, KEY_DELAY);
            slides = getTypedListFromJsonObject(jsonObject, KEY_SLIDES, Slide.class);
        } catch (JSONException | InvocationTargetException | NoSuchMethodException | InstantiationException | IllegalAccessException e) {
            Groot.error("Error parsing Slideshow: " + e.getMessage());
        }
    }

    private Slideshow(Parcel in) {
        super(in);
        // Order must mirror writeToParcel: base fields, then delay, then slides.
        delay = in.readInt();
        slides = ParcelUtil.readParcelList(in, Slide.class.getClassLoader());
    }

    public int getDelay() {
        return delay;
    }

    public List<Slide> getSlides() {
        return slides;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(delay);
        ParcelUtil.writeParcelList(dest, slides);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        Slideshow that = (Slideshow) o;

        // Delay is an int, so it is compared directly before the null-aware slide list check.
        if (delay != that.delay) return false;
        return slides != null ? slides.equals(that.slides) : that.slides == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds delay and then the slides into the base hash, using the same fields that equals
        // checks.
        result = 31 * result + delay;
        result = 31 * result + (slides != null ? slides.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Base fields are not printed, only delay and slides.
        return "Slideshow{" +
                "delay=" + delay +
                ", slides=" + slides +
                '}';
    }

    public static final Parcelable.Creator<Slideshow> CREATOR = new Parcelable.Creator<Slideshow>() {
        public Slideshow createFromParcel(Parcel source) {
            return new Slideshow(source);
        }

        public Slideshow[] newArray(int size) {
            return new Slideshow[size];
        }
    };
}
