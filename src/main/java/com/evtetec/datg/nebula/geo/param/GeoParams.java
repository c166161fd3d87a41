/*
 * Builds the optional JSON body of a geolocation request. The no-argument form leaves located
 * false, so toJson returns null and no location is sent. The three-argument form sets located, and
 * toJson then emits zipcode, latitude and longitude.
 */
package com.evtetec.datg.nebula.geo.param;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Geolocation request parameters: none (the service locates the caller by its address) or a
 * known zip code and coordinates.
 */
public class GeoParams extends BaseParams {

    private String zip;
    private double latitude;
    private double longitude;
    /**
     * Set only by the three-argument constructor. This flag, not a zero latitude or longitude,
     * decides whether toJson builds a body.
     */
    private boolean located;

    public GeoParams() {
    }

    public GeoParams(String zip, double latitude, double longitude) {
        this.zip = zip;
        this.latitude = latitude;
        this.longitude = longitude;
        this.located = true;
    }

    @Override
    public boolean hasValidParams() {
        // Both forms are accepted, so this never rejects a request.
        return true;
    }

    @Override
    public JSONObject toJson() {
        if (!located) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("zipcode", zip);
            // JSONObject rejects NaN or infinite doubles with a JSONException. That is logged, and
            // the partly filled object is still returned.
            json.put("latitude", latitude);
            json.put("longitude", longitude);
        } catch (JSONException e) {
            Groot.error("Error creating json from GeoParams: " + e.getMessage());
        }
        return json;
    }
}
