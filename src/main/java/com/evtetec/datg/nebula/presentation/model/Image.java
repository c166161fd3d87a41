package com.evtetec.datg.nebula.presentation.model;

import org.json.JSONObject;

/**
 * An image of a distributor; parsed like the layout images.
 */
public class Image extends com.evtetec.datg.nebula.pluto.model.Image {

    public Image(JSONObject jsonObject) {
        super(jsonObject);
    }
}
