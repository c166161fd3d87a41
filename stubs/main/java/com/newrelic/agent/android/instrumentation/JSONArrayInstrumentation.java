// Stand-in for the New Relic agent's JSONArray instrumentation: hands on to org.json.
package com.newrelic.agent.android.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public final class JSONArrayInstrumentation {
    private JSONArrayInstrumentation() {
    }

    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }
}
