/*
 * Reads one affiliate from a JSON entry. Distributor turns its availabilities array into a list of
 * these through BaseModel's typed list helper.
 */
package com.evtetec.datg.nebula.presentation.model;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An affiliate whose live channel a distributor carries.
 */
public class Available extends BaseModel {

    private static final String KEY_AFFILIATE = "affiliate";

    private String affiliate;

    public Available(JSONObject json) {
        try {
            affiliate = jsonString(json, KEY_AFFILIATE);
        } catch (JSONException e) {
            Groot.error("Error parsing Available: " + e.getMessage());
        }
    }

    public String getAffiliate() {
        return affiliate;
    }
}
