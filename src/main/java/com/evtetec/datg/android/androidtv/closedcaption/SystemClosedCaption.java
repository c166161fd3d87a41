/*
 * Captures the platform CaptioningManager's enabled flag with a millisecond timestamp and
 * round-trips it through a two-key JSON object. The constructor reads the live state and stamps
 * the current time. fromJson starts from that live state and overwrites it with stored values, so
 * null or unparseable JSON yields the current system state.
 */
package com.evtetec.datg.android.androidtv.closedcaption;

import android.content.Context;
import android.view.accessibility.CaptioningManager;

import com.evtetec.datg.groot_old.Log;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemClosedCaption {
    public static final String ENABLED_KEY = "enabled";
    public static final String CHANGED_KEY = "changed";

    private boolean enabled;
    private long lastTimeChanged;

    public SystemClosedCaption(Context context)
    {
        CaptioningManager settings = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        this.enabled = settings.isEnabled();
        this.lastTimeChanged = System.currentTimeMillis();
    }

    public static SystemClosedCaption fromJson(Context context, String json)
    {
        SystemClosedCaption settings = new SystemClosedCaption(context);
        if (json != null) {
            try {
                JSONObject obj = JSONObjectInstrumentation.init(json);
                settings.enabled = obj.getBoolean(ENABLED_KEY);
                // If "enabled" parses but "changed" is missing, the stored flag is kept while the
                // timestamp stays at the current time.
                settings.lastTimeChanged = obj.getLong(CHANGED_KEY);
            } catch (JSONException ex) {
                Log.error("invalid Json: " + ex.getLocalizedMessage());
            }
        }
        return settings;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getLastTimeChanged() {
        return lastTimeChanged;
    }

    /**
     * Built by hand rather than through JSONObject, e.g. {"enabled":true, "changed":1000};
     * fromJson reads this shape back.
     */
    public String toJson()
    {
        StringBuilder sb = new StringBuilder();
        sb
                .append("{")
                .append("\"" + ENABLED_KEY + "\":").append(enabled).append(", ")
                .append("\"" + CHANGED_KEY + "\":").append(lastTimeChanged)
                .append("}");

        return sb.toString();
    }
}
