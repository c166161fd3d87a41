/*
 * Base for request parameter objects: it carries request headers and turns the JSON produced by
 * toJson into a URL-encoded query string. The defaults here return null or false, so getEncodedUrl
 * yields null unless a subclass overrides toJson.
 */
package com.evtetec.datg.nebula.config.model;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.evtetec.datg.groot.Groot;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class BaseParams {

    /**
     * Headers to send with the request
     */
    protected ArrayMap<String, String> headers;

    public ArrayMap<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(ArrayMap<String, String> headers) {
        this.headers = headers;
    }

    public JSONObject toJson() {
        return null;
    }

    /**
     * Builds a URL-encoded query string from the values of {@link #toJson()}
     */
    public String getEncodedUrl() {
        JSONObject json = toJson();

        if (json != null) {
            List<String> params = new ArrayList<>();

            // Pairs follow the order of json.keys(), and each key and value is encoded as UTF-8,
            // so {"q":"a b","n":1} becomes q=a+b&n=1.
            Iterator<String> iter = json.keys();
            while (iter.hasNext()) {
                try {
                    String key = iter.next();
                    String value = json.optString(key);
                    if (value != null) {
                        params.add(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8"));
                    }
                } catch (UnsupportedEncodingException e) {
                    // Any encoding failure discards the pairs already built and returns null
                    // instead of a partial query.
                    Groot.error("Error creating encoded url: " + e.getMessage());
                    return null;
                }
            }
            // An empty JSON object gives an empty string, not null.
            return TextUtils.join("&", params);
        }
        return null;
    }

    public boolean hasValidParams() {
        return false;
    }

    public ArrayMap<String, String> getUrlMapping() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseParams)) return false;

        BaseParams params = (BaseParams) o;

        // Only headers are compared, so subclasses that add fields compare equal here unless they
        // override equals.
        return headers != null ? headers.equals(params.headers) : params.headers == null;

    }

    @Override
    public int hashCode() {
        return headers != null ? headers.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "BaseParams{" +
                "headers=" + headers +
                '}';
    }
}
