/*
 * Handles playback broadcasts from the cast notification and from hardware media buttons, and
 * routes each one to a ChromeCastManager when one can be obtained. The manager is looked up once
 * per broadcast, and the toggle, stop and dismiss actions call it directly. When a toggle has no
 * manager, or a manager call throws, the same action string goes as a service intent to this app's
 * package instead.
 */
package com.android.disney.chromecast.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.android.disney.Global;
import com.android.disney.chromecast.ChromeCastManager;

/**
 * A broadcast receiver that can receive a number of actions such as TOGGLE_PLAYBACK, STOP, etc
 */
public class VideoCastReceiver extends BroadcastReceiver {

    // For logging
    private final String logTag = "[VIDEOCASTRECEIVER]";

    @Override
    public void onReceive(Context context, Intent intent) {
        // First check to see if a ChromeCastManager exists
        ChromeCastManager videoCastManager = null;
        Log.e(logTag, "notification RECEIVED INTENT");
        try {
            // getInstance may throw; the exception is only logged, so videoCastManager stays null
            // and the branches below fall back or skip.
            videoCastManager = ChromeCastManager.getInstance(Global.mainActivity);
        } catch (Exception e) {
            Log.e(logTag, "notification onReceive(): No CastManager instance exists");
        }

        String action = intent.getAction();
        // A broadcast with no action is dropped before any comparison, which would otherwise throw
        // on null.
        if (action == null) {
            Log.e(logTag, "notification Action is null");
            return;
        } else {
            Log.e(logTag, "notification action : " + action);
        }

        // A hardware media button press (key-down only) is treated like the notification's toggle action.
        if (action.equals("com.android.disney.chromecast.services.action.toggleplayback")
                || action.equals(Intent.ACTION_MEDIA_BUTTON)) {

            // For a media button only the key-down half passes, so one press toggles once rather
            // than twice; a missing key event also passes.
            if (action.equals(Intent.ACTION_MEDIA_BUTTON)) {
                KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return;
                }
            }

            // The manager is preferred; without one the toggle goes to the service, and if the
            // manager throws, the same action is sent there as a fallback.
            try {
                if (videoCastManager != null) {
                    Log.d(logTag, "notification Toggling playback via CastManager");
                    videoCastManager.togglePlayback();
                } else {
                    Log.d(logTag, "Toggling playback via NotificationService");
                    sendServiceAction(context, "com.android.disney.chromecast.services.action.toggleplayback");
                }
            } catch (Exception e) {
                Log.e(logTag, "onReceive(): Failed to toggle playback", e);
                sendServiceAction(context, "com.android.disney.chromecast.services.action.toggleplayback");
            }

        } else if (action.equals("com.android.disney.chromecast.services.action.stop")) {
            Log.d(logTag, "onReceive(): got stop notification");
            // Stop needs a manager: without one nothing happens, unlike toggle. On success the
            // main activity is told the cast stopped and refreshes its cast views.
            if (videoCastManager != null) {
                try {
                    videoCastManager.stopApplication();
                    // Close the notification bar panel
                    context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    Global.mainActivity.onCastStopped();
                    Global.mainActivity.refreshCastViews();
                } catch (Exception e) {
                    Log.e(logTag, "onReceive(): Failed to stop application", e);
                    sendServiceAction(context, "com.android.disney.chromecast.services.action.stop");
                }
            }
        } else if (action.equals("com.android.disney.chromecast.services.action.dismiss")) {
            Log.d(logTag, "onReceive(): got dismiss notification");
            if (videoCastManager != null) {
                try {
                    // The notification is removed before the disconnect; both need a manager, so a
                    // dismiss without one is ignored.
                    videoCastManager.removeNotification();
                    videoCastManager.disconnect(null, false, true);
                } catch (Exception e) {
                    Log.e(logTag, "onReceive(): Failed to dismiss application", e);
                    sendServiceAction(context, "com.android.disney.chromecast.services.action.dismiss");
                }
            }
        }
    }

    /**
     * Builds an intent carrying only the action and limits it to this app's package, so
     * startService resolves to one of this app's services that handles the action.
     */
    private void sendServiceAction(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }
}
