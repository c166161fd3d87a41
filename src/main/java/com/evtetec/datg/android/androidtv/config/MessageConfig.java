/*
 * Lists user-facing messages, each pairing a key for remotely supplied text with a string resource
 * that MessageHandler uses as its fallback.
 */
package com.evtetec.datg.android.androidtv.config;

import com.evtetec.datg.android.androidtv.R;

public enum MessageConfig {
    /**
     * ErrorMessageHandler uses these two as String.format patterns that receive mvpdName.
     */
    PLAYBACK_LIVE_UNSUPPORTED_MVPD("PlaybackLiveUnsupportedMVPD", R.string.playback_live_unsupported_mvpd_message),
    PLAYBACK_LIVE_AUTHN_OR_AUTHZ_ERROR("AuthZMVPDFailure", R.string.playback_live_authn_or_authz_error),
    PLAYBACK_AUTHZ_ERROR("AuthZErrorBody", R.string.playback_authz_error),
    PLAYBACK_LIVE_GEO_ERROR("LaunchUnsupportedLocation", R.string.playback_live_geo_error),
    /**
     * STARTUP_INITIALIZE_ERROR and CONNECTIVITY_ERROR share both key and resource, so they always
     * resolve to the same text.
     */
    STARTUP_INITIALIZE_ERROR("LaunchTimeout", R.string.initialization_error_message),
    INTERNET_CONNECTION_UNAVAILABLE("InternetConnectionUnavailable", R.string.no_connection_error_message),
    CONNECTIVITY_ERROR("LaunchTimeout", R.string.initialization_error_message),
    ACTIVATION_SCREEN_CTA("ActivationScreenCTA", R.string.activation_screen_cta),
    ACTIVATION_STEP_ONE_MESSAGE("ActivationScreenInstruction", R.string.activation_step1_message),
    HELP_MESSAGE("Help", R.string.help_message),
    ABOUT_MESSAGE("About",R.string.about_message),
    SOMETHING_WENT_WRONG("SomethingWentWrong", R.string.something_went_wrong),
    SCHEDULE_NOT_AVAILABLE("ScheduleUnavailable",R.string.schedule_not_available),
    DEEPLINK_MEDIA_NOT_AVAILABLE("DeeplinkMediaUnavailable", R.string.deeplink_media_unavailable);

    /**
     * Key and resource id are fixed per constant and only read through the getters.
     */
    private String key;
    private int resourceId;

    MessageConfig(String key, int resourceId) {
        this.key = key;
        this.resourceId = resourceId;
    }

    public String getKey() {
        return key;
    }

    public int getResourceId() {
        return resourceId;
    }
}
