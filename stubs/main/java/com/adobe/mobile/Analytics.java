// Stand-in for the Adobe Mobile analytics SDK: keeps the tracked actions in memory instead of sending them.
package com.adobe.mobile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Analytics {
    /** One tracked action: its name and a copy of its context data. */
    public static final class Action {
        public final String name;
        public final Map<String, Object> contextData;

        Action(String name, Map<String, Object> contextData) {
            this.name = name;
            this.contextData = contextData;
        }
    }

    private static final List<Action> TRACKED = new ArrayList<>();

    private Analytics() {
    }

    public static void trackAction(String action, Map<String, Object> contextData) {
        Map<String, Object> copy = contextData == null ? new HashMap<String, Object>() : new HashMap<>(contextData);
        synchronized (TRACKED) {
            TRACKED.add(new Action(action, Collections.unmodifiableMap(copy)));
        }
    }

    /** The obfuscated name the callers use for trackAction. */
    public static void a(String action, Map<String, Object> contextData) {
        trackAction(action, contextData);
    }

    public static List<Action> getTrackedActions() {
        synchronized (TRACKED) {
            return new ArrayList<>(TRACKED);
        }
    }
}
