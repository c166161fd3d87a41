/*
 * Builds a list of presentation Images from a JSON array, one per element in array order. An
 * element that is not an object stops the loop and keeps only the images parsed before it.
 */
package com.evtetec.datg.nebula.presentation.model;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The images of a distributor. A null array gives an empty bundle.
 */
public class ImageBundle extends BaseModel {

    private final List<Image> images = new ArrayList<>();

    public ImageBundle(JSONArray jsonArray) {
        try {
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                images.add(new Image(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            Groot.error("Error parsing ImageBundle: " + e.getMessage());
        }
    }

    public List<Image> getAllImages() {
        // Returns the internal list itself, so a caller's changes alter this bundle.
        return images;
    }
}
