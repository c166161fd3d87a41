/*
 * Parses a layout's id, type, module list, optional show, optional collection and theme list from
 * JSON. It restores the same fields from a Parcel. Parsing runs in a fixed sequence inside one try
 * block, so a failure at any step is logged and every later field stays null. Parcel writing and
 * reading share one order: id, type, modules, show, collection, themes. The modules list is
 * returned by reference, so in-place replacement in it is visible to every holder of this Layout.
 */
package com.evtetec.datg.nebula.pluto.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;
import com.evtetec.datg.nebula.config.util.ParcelUtil;
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A layout: its modules (plain entries, replaced in place by Pluto once each module resource is
 * fetched), and the show, collection and themes it is about.
 */
public class Layout extends BaseModel implements Parcelable {

    private static final String KEY_ID = "id";
    private static final String KEY_TYPE = "type";
    private static final String KEY_MODULES = "modules";
    private static final String KEY_SHOW = "show";
    private static final String KEY_COLLECTION = "collection";
    private static final String KEY_THEMES = "themes";

    private String id;
    private String type;
    /**
     * Entries start as plain LayoutModule objects built from the JSON; getModules hands out this
     * same list rather than a copy.
     */
    private List<LayoutModule> modules;
    private Show show;
    private Collection collection;
    private List<Theme> themes;

    public Layout(JSONObject json) {
        try {
            id = jsonString(json, KEY_ID);
            type = jsonString(json, KEY_TYPE);
            // getTypedListFromJsonArray constructs each entry reflectively, which is where the
            // reflection exceptions in the catch come from.
            modules = getTypedListFromJsonArray(jsonArray(json, KEY_MODULES), LayoutModule.class);
            JSONObject showJson = jsonObject(json, KEY_SHOW);
            // A layout without a show object keeps show null rather than failing, and the
            // collection check below behaves the same way.
            if (showJson != null) {
                show = new Show(showJson);
            }
            JSONObject collectionJson = jsonObject(json, KEY_COLLECTION);
            if (collectionJson != null) {
                collection = new Collection(collectionJson);
            }
            // Parsed last, so a failure in modules, show or collection leaves themes null, not
            // empty.
            themes = getTypedListFromJsonArray(jsonArray(json, KEY_THEMES), Theme.class);
        } catch (JSONException | InvocationTargetException | NoSuchMethodException | IllegalAccessException | InstantiationException e) {
            // Logged, not thrown. For example, a bad modules array leaves id and type set, but
            // modules, show, collection and themes all null.
            Groot.error("Error parsing Layout: " + e.getMessage());
        }
    }

    private Layout(Parcel in) {
        id = in.readString();
        type = in.readString();
        // Lists and nested objects are read with their own class loaders, in the same slots
        // writeToParcel fills.
        modules = ParcelUtil.readParcelList(in, LayoutModule.class.getClassLoader());
        show = ParcelUtil.readParcelParcelable(in, Show.class.getClassLoader());
        collection = ParcelUtil.readParcelParcelable(in, Collection.class.getClassLoader());
        themes = ParcelUtil.readParcelList(in, Theme.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public List<LayoutModule> getModules() {
        return modules;
    }

    public Show getShow() {
        return show;
    }

    public Collection getCollection() {
        return collection;
    }

    public List<Theme> getThemes() {
        return themes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        ParcelUtil.writeParcelList(dest, modules);
        ParcelUtil.writeParcelParcelable(dest, show, flags);
        ParcelUtil.writeParcelParcelable(dest, collection, flags);
        // Themes close the parcel, matching the last read in the Parcel constructor.
        ParcelUtil.writeParcelList(dest, themes);
    }

    public static final Creator<Layout> CREATOR = new Creator<Layout>() {
        @Override
        public Layout createFromParcel(Parcel in) {
            return new Layout(in);
        }

        @Override
        public Layout[] newArray(int size) {
            return new Layout[size];
        }
    };
}
