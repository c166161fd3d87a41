// Stand-in for the New Relic agent's application state monitor: counts the started screens.
package com.newrelic.agent.android.background;

public class ApplicationStateMonitor {
    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();

    private int started;

    public static ApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void activityStarted() {
        started++;
    }

    public synchronized void activityStopped() {
        if (started > 0) {
            started--;
        }
    }
}
