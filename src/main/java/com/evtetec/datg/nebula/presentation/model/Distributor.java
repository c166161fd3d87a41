/*
 * Reads a distributor from JSON: id and name as strings, an optional images array wrapped in an
 * ImageBundle, and the availabilities array turned into Available objects by BaseModel's typed
 * list helper. Failures are logged, not thrown, so a caller can get a partly filled object.
 */
package com.evtetec.datg.nebula.presentation.model;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A TV distributor (mvpd): its id, name, logo images and the affiliates it carries live.
 */
public class Distributor extends BaseModel {

    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_IMAGES = "images";
    private static final String KEY_AVAILABILITIES = "availabilities";

    private String id;
    private String name;
    private ImageBundle images;
    private List<Available> availabilities;

    public Distributor(JSONObject json) {
        try {
            id = jsonString(json, KEY_ID);
            name = jsonString(json, KEY_NAME);
            // Only built when the key is present; otherwise images stays null.
            if (json.has(KEY_IMAGES)) {
                images = new ImageBundle(jsonArray(json, KEY_IMAGES));
            }
            // Fields are set in order, so a failure here or earlier leaves every later field null.
            // The reflective exceptions in the catch come from building each Available by its
            // class.
            availabilities = getTypedListFromJsonArray(jsonArray(json, KEY_AVAILABILITIES), Available.class);
        } catch (JSONException | InvocationTargetException | NoSuchMethodException | IllegalAccessException | InstantiationException e) {
            Groot.error("Error parsing Distributor: " + e.getMessage());
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ImageBundle getImages() {
        return images;
    }

    public List<Available> getAvailabilities() {
        return availabilities;
    }
}
