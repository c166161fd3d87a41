/*
 * Replaces Robolectric's handling of a multi-activity start so each intent of the batch goes
 * through the single-start path, which the shadow already records. Tests can then read every
 * screen a task stack opened, not only screens started one at a time.
 */
package com.evtetec.datg.android.androidtv;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Host part: Robolectric records the activities started one by one, not those a TaskStackBuilder
 * starts together; this records those as well, in order.
 */
@Implements(Instrumentation.class)
public class ShadowTaskStackInstrumentation extends ShadowInstrumentation {

    @Implementation
    protected int execStartActivitiesAsUser(Context who, IBinder contextThread, IBinder token, Activity target,
                                            Intent[] intents, Bundle options, int userId) {
        for (Intent intent : intents) {
            // Request code -1 makes each one a plain start with no result requested.
            execStartActivity(who, contextThread, token, target, intent, -1, options);
        }
        return 0;
    }
}
