/*
 * Holds an ordered list of Image entries and answers lookups by type, quality and format. The list
 * comes from a JSON array, from an array under a named key of a JSON object ("images" by default),
 * from a given list or from a parcel. The first-image lookups return the earliest match or null;
 * the list lookups return a new list of every match in order. Each filter calls equals on every
 * image's type, quality or format, so those values must be non-null for the filters in use.
 */
package com.evtetec.datg.nebula.pluto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;
import com.evtetec.datg.nebula.config.util.ParcelUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageBundle extends BaseModel implements Parcelable {

    private static final String KEY_IMAGES = "images";

    /**
     * Starts as an empty ArrayList so the JSON constructors can add to it. The List and Parcel
     * constructors replace it.
     */
    private List<Image> images = new ArrayList<>();

    public ImageBundle(Parcel in) {
        // Reads the list with Image.CREATOR, matching the typed list that writeToParcel writes.
        images = ParcelUtil.readParcelTypedList(in, Image.CREATOR);
    }

    /**
     * Keeps the caller's list itself, so later changes to it show here. A null list leaves images
     * null.
     */
    public ImageBundle(List<Image> images) {
        this.images = images;
    }

    /**
     * A null array gives an empty bundle. If reading an element throws, the loop stops and the
     * images added so far stay.
     */
    public ImageBundle(JSONArray jsonArray) {
        if (jsonArray != null) {
            try {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    images.add(new Image(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                Groot.error("Error parsing ImageBundle: " + e.getMessage());
            }
        }
    }

    /**
     * Reads the array under the "images" key. On failure, the images parsed before the error are
     * kept.
     */
    public ImageBundle(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonArray(jsonObject, KEY_IMAGES);
            if (jsonArray != null) {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    images.add(new Image(jsonArray.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            Groot.error("Error parsing Image: " + e.getMessage());
        }
    }

    /**
     * Same as the "images" form, but the array key is supplied by the caller.
     */
    public ImageBundle(JSONObject jsonObject, String arrayName) {
        try {
            JSONArray jsonArray = jsonArray(jsonObject, arrayName);
            if (jsonArray != null) {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    images.add(new Image(jsonArray.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            Groot.error("Error parsing ImageBundle: " + e.getMessage());
        }
    }

    /**
     * Returns the first image whose type equals the argument. A null argument never matches, so
     * the result is then null.
     */
    public Image getFirstImage(String type) {
        for (Image image : images) {
            if (image.getType().equals(type)) {
                return image;
            }
        }
        return null;
    }

    /**
     * Both conditions must hold on the same image. Quality is checked only after the type matches.
     */
    public Image getFirstImage(String type, Image.Quality quality) {
        for (Image image : images) {
            if (image.getType().equals(type) && image.getQuality().equals(quality)) {
                return image;
            }
        }
        return null;
    }

    public Image getFirstImage(String type, Image.Format format) {
        for (Image image : images) {
            if (image.getType().equals(type) && image.getFormat().equals(format)) {
                return image;
            }
        }
        return null;
    }

    public Image getFirstImage(String type, Image.Quality quality, Image.Format format) {
        for (Image image : images) {
            if (image.getType().equals(type) && image.getQuality().equals(quality) && image.getFormat().equals(format)) {
                return image;
            }
        }
        return null;
    }

    /**
     * Always returns a new list, empty when nothing matches, so callers can change it without
     * touching the bundle.
     */
    public List<Image> getImages(String type) {
        List<Image> returnImages = new ArrayList<>();
        for (Image image : images) {
            if (image.getType().equals(type)) {
                returnImages.add(image);
            }
        }
        return returnImages;
    }

    public List<Image> getImages(String type, Image.Quality quality) {
        List<Image> returnImages = new ArrayList<>();
        for (Image image : images) {
            if (image.getType().equals(type) && image.getQuality().equals(quality)) {
                returnImages.add(image);
            }
        }
        return returnImages;
    }

    public List<Image> getImages(String type, Image.Format format) {
        List<Image> returnImages = new ArrayList<>();
        for (Image image : images) {
            if (image.getType().equals(type) && image.getFormat().equals(format)) {
                returnImages.add(image);
            }
        }
        return returnImages;
    }

    public List<Image> getImages(String type, Image.Quality quality, Image.Format format) {
        List<Image> returnImages = new ArrayList<>();
        for (Image image : images) {
            if (image.getType().equals(type) && image.getQuality().equals(quality) && image.getFormat().equals(format)) {
                returnImages.add(image);
            }
        }
        return returnImages;
    }

    /**
     * No type check is made here, so images with a null type still take part.
     */
    public List<Image> getImages(Image.Quality quality) {
        List<Image> returnImages = new ArrayList<>();
        for (Image image : images) {
            if (image.getQuality().equals(quality)) {
                returnImages.add(image);
            }
        }
        return returnImages;
    }

    public List<Image> getImages(Image.Format format) {
        List<Image> returnImages = new ArrayList<>();
        for (Image image : images) {
            if (image.getFormat().equals(format)) {
                returnImages.add(image);
            }
        }
        return returnImages;
    }

    /**
     * Returns the internal list, so changes made through it alter the bundle.
     */
    public List<Image> getAllImages() {
        return images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each Image is written through its own writeToParcel. The ImageBundle Parcel constructor
        // reads them back in the same order.
        ParcelUtil.writeParcelTypedList(dest, images);
    }

    public static final Parcelable.Creator<ImageBundle> CREATOR = new Creator<ImageBundle>() {
        @Override
        public ImageBundle createFromParcel(Parcel source) {
            return new ImageBundle(source);
        }

        @Override
        public ImageBundle[] newArray(int size) {
            return new ImageBundle[size];
        }
    };

    /**
     * List equality is order-sensitive and compares each element with Image.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageBundle)) return false;

        ImageBundle that = (ImageBundle) o;

        return images != null ? images.equals(that.images) : that.images == null;
    }

    @Override
    public int hashCode() {
        return images != null ? images.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ImageBundle{" +
                "images=" + images +
                '}';
    }
}
