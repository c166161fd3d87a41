/*
 * A model that reads nothing: its constructor ignores the JSON it is given.
 */
package com.evtetec.datg.nebula.presentation.model;

import com.evtetec.datg.nebula.config.model.BaseModel;

import org.json.JSONObject;

/**
 * The mvpd picker of a brand.
 */
public class MvpdPicker extends BaseModel {

    public MvpdPicker(JSONObject json) {
    }
}
