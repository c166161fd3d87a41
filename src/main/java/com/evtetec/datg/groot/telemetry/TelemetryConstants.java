/*
 * Collects the string values of a telemetry data model: event names, event types, JSON parameter
 * keys and configuration parameter names, each in its own nested holder class, plus the model's
 * version string. Every holder has a private constructor and creates one instance of itself in a
 * static block, published through a public static INSTANCE field. All constants are static, so
 * callers reach them through the class name without INSTANCE.
 */
package com.evtetec.datg.groot.telemetry;

public final class TelemetryConstants
{
    public static final String DATA_MODEL_VERSION = "0.3.1.2";
    /**
     * Any outside read of INSTANCE first runs the static block below, so callers see the object
     * rather than the null initializer. Reading only a String constant such as DATA_MODEL_VERSION
     * does not initialize the class. The private constructor stops other classes from creating
     * more instances, while the field, not being final, can still be assigned.
     */
    public static TelemetryConstants INSTANCE = null;

    static {
        INSTANCE = new TelemetryConstants();
    }
    private TelemetryConstants() {}


    /** Event Names
     *  Values for the "event_name" parameter
     */
    public static final class EventNames {
        /**
         * Nested holders initialize independently of the outer class, so reading
         * EventNames.INSTANCE runs only this block, not TelemetryConstants' own.
         */
        public static EventNames INSTANCE = null;

        static {
            INSTANCE = new EventNames();
        }
        private EventNames() {}

        /**
         * All ten values here end in "_event". "api_event" and "device_event" also appear in
         * EventTypes as API_EVENT and DEVICE, so the same string can be both an event_name and an
         * event_type.
         */
        public static final String API = "api_event";
        public static final String PAGE = "page_event";
        public static final String VIDEO = "video_event";
        public static final String APP = "app_event";
        public static final String AD = "ad_event";
        /**
         * The constant name MVPD does not match its value, "mvpd_auth_event", and differs from
         * EventKeys.MVPD, which is "mvpd".
         */
        public static final String MVPD = "mvpd_auth_event";
        public static final String DEVICE = "device_event";
        /**
         * ERROR is "error_event" here but "error" in EventTypes, so the two same-named constants
         * are not interchangeable.
         */
        public static final String ERROR = "error_event";
        public static final String SESSION = "session_event";
        public static final String LOG = "log_event";
    }

    /** Event Types
     *  Values for the "event_type" parameter
     */
    public static final class EventTypes {
        public static EventTypes INSTANCE = null;

        static {
            INSTANCE = new EventTypes();
        }
        private EventTypes() {}

        public static final String API_EVENT = "api_event";
        public static final String CLICK = "click";
        public static final String VIDEO_BUTTON = "video_button";

        //Video Events
        public static final String PLAYBACK_STOP = "playback_stop";
        public static final String PLAYBACK_COMPLETED = "playback_completed";
        public static final String PLAYBACK_RESUME = "playback_resume";
        public static final String BUFFERING_START = "buffering_start";
        public static final String BUFFERING_END = "buffering_end";
        /**
         * ERROR, VIDEO_ERROR, AD_ERROR, PAGE_ERROR, MVPD_ERROR and API_ERROR are six distinct
         * strings, so a check for error types must list each one it means to match.
         */
        public static final String ERROR = "error";
        public static final String PLAYBACK_INTERRUPT_START = "playback_interrupt_start";
        public static final String PLAYBACK_INTERRUPT_END = "playback_interrupt_end";
        public static final String PLAYBACK_PAUSE = "playback_pause";
        /**
         * Start-type values are not formed alike ("playback_started", "content_playback_start",
         * "buffering_start"), so compare against the exact literal rather than building it from a
         * pattern.
         */
        public static final String PLAYBACK_STARTED = "playback_started";
        public static final String CONTENT_PLAYBACK_START = "content_playback_start";
        public static final String PLAYBACK_PROGRESS = "playback_progress";
        /**
         * This value extends "playback_progress", so a startsWith test on "playback_progress"
         * matches both PLAYBACK_PROGRESS and this one.
         */
        public static final String PLAYBACK_PROGRESS_LIVE = "playback_progress_live";
        public static final String SEEK = "seek";
        public static final String AUTH_PRESENTED = "auth_presented";
        public static final String PLAYER_EXIT = "player_exit";
        public static final String PLAYER_LOADED = "player_loaded";
        public static final String VIDEO_ERROR = "video_error";
        /**
         * The four values from here share the prefix "cont_playback_time".
         */
        public static final String CONT_PLAYBACK_TIMED_OUT = "cont_playback_timed_out";
        public static final String CONT_PLAYBACK_TIMEOUT_PROMPT = "cont_playback_timeout_prompt";
        public static final String CONT_PLAYBACK_TIMEOUT_REJECTED = "cont_playback_timeout_rejected";
        public static final String CONT_PLAYBACK_TIMER_RESET = "cont_playback_timer_reset";

        // Casting Events
        public static final String CASTING_STARTED = "casting_started";
        public static final String CASTING_ENDED = "casting_ended";

        // Closed Captioning Events
        public static final String CC_ON = "cc_on";
        public static final String CC_OFF = "cc_off";

        //Ad Events
        public static final String AD_START = "ad_start";
        public static final String AD_STOP = "ad_stop";
        public static final String AD_END = "ad_end";
        public static final String AD_PAUSE = "ad_pause";
        public static final String AD_RESUME = "ad_resume";
        public static final String AD_SKIP = "ad_skip";
        public static final String AD_ERROR = "ad_error";
        public static final String AD_PROGRESS = "ad_progress";
        public static final String AD_CLICK = "ad_click";
        public static final String AD_IMPRESSION = "ad_impression";
        public static final String AD_BEACON = "ad_beacon";
        public static final String AD_BITRATE_UPDATE = "ad_bitrate_update";
        /**
         * AD_STOP and AD_END are different strings, as are AD_POD_START and AD_START, so a
         * consumer must receive exactly the one it expects.
         */
        public static final String AD_POD_START = "ad_pod_start";
        public static final String AD_POD_END = "ad_pod_end";

        // Session Events
        public static final String SESSION_STARTED = "session_started";
        public static final String SESSION_ENDED = "session_ended";
        /**
         * These share the "app_" prefix with APP_BACKGROUND, APP_FOREGROUND and the values under
         * "Other App events", so that prefix alone does not pick out one section.
         */
        public static final String APP_LAUNCHED = "app_launched";
        public static final String APP_INITIALIZED = "app_initialized";

        public static final String APP_BACKGROUND = "app_background";
        public static final String APP_FOREGROUND = "app_foreground";

        // Login Event values
        public static final String LOGIN_ATTEMPT = "login_attempt";
        public static final String LOGIN_SUCCESS = "login_success";
        public static final String LOGIN_FAILURE = "login_failure";
        public static final String LOGIN_SSO = "login_sso";
        /**
         * LOGOUT is "logout", without the "login_" prefix the four values above share.
         */
        public static final String LOGOUT = "logout";

        //Page Events
        public static final String PAGE_VIEW = "page_view";
        public static final String PAGE_ERROR = "page_error";
        public static final String PAGE_EXIT = "page_exit";

        //MVPD Event Types
        public static final String UPDATED = "updated";

        //Device Event Types
        public static final String DEVICE = "device_event";

        //AD Event Types
        public static final String INITIATE = "initiate";
        /**
         * These use the past-tense form, unlike "buffering_start" and "buffering_end" above.
         */
        public static final String STALLING_STARTED = "stalling_started";
        public static final String STALLING_ENDED = "stalling_ended";

        // Misc/Other Event Types
        public static final String AUTHN_SUCCESS = "authN_success";
        /**
         * The five auth values keep a capital N or Z, as in "authN_failure" and "authZ_success",
         * and String.equals is case sensitive, so a lower-cased "authn_failure" will not match.
         */
        public static final String AUTHN_FAILURE = "authN_failure";
        public static final String AUTHN_EXPIRED = "authN_expired";
        public static final String AUTHZ_SUCCESS = "authZ_success";
        public static final String AUTHZ_FAILURE = "authZ_failure";

        public static final String CONCURRENCY_MONITOR_FAILURE = "concurrency_monitor_failure";
        public static final String BLOCKED = "blocked";
        public static final String MINIMIZED_FULL_SCREEN = "minimized_full_screen";
        public static final String FULL_SCREEN_SELECTED = "full_screen_selected";
        public static final String END_CARD_DISPLAYED = "end_card_displayed";

        // Other App events
        public static final String APP_CRASH = "app_crash";
        public static final String APP_DEEP_LINK = "app_deep_link";
        public static final String APP_MAINTENANCE_MODE = "app_maintenance_mode";
        public static final String APP_OPTIONAL_UPDATE = "app_optional_update";
        public static final String APP_FORCED_UPDATE = "app_forced_update";
        public static final String APP_FEEDBACK_SUBMITTED = "app_feedback_submitted";

        // Groot Errors
        public static final String MVPD_ERROR = "mvpd_error";
        public static final String API_ERROR = "api_error";
    }

    /** Event Keys
     *  Parameter names used in a JSON telemetry object
     */
    public static final class EventKeys {
        public static EventKeys INSTANCE = null;

        static {
            INSTANCE = new EventKeys();
        }
        private EventKeys() {}

        public static final String EVENT_ID = "event_id";
        public static final String EVENT_NAME = "event_name";
        public static final String EVENT_TYPE = "event_type";
        public static final String EVENT_TIME = "event_time";
        /**
         * Inside EventKeys the simple name DATA_MODEL_VERSION refers to this key,
         * "datamodel_version", shadowing the outer version value; reach the value as
         * TelemetryConstants.DATA_MODEL_VERSION.
         */
        public static final String DATA_MODEL_VERSION = "datamodel_version";

        // Session Params
        public static final String SESSION_ID = "session_id";
        public static final String ENVIRONMENT = "environment";
        public static final String BRAND_ID = "brand_id";

        // User Params
        public static final String USER_ID = "user_id";
        public static final String USER_AB_TEST_PATH = "user_ab_test_path";
        public static final String USER_AGENT = "user_agent";
        public static final String REFERRER = "referrer";
        public static final String AFFILIATE = "affiliate";

        // Location Based Params
        public static final String IP = "ip";
        public static final String LBS_LAT = "lbs_lat"; //latitude
        public static final String LBS_LONG = "lbs_long"; //longitude
        public static final String LBS_ZIP_CODE = "lbs_zip_code"; //postal code
        public static final String COLLECTION_ID = "collection_id";
        public static final String DATA_CENTER = "data_center";

        // Device Specific Params
        public static final String DEVICE_ID = "device_id";
        public static final String DEVICE_MODEL = "device_model";
        public static final String DEVICE_FAMILY = "device_family";
        public static final String VENDOR_ID = "vendor_id";
        public static final String ADVERTISER_ID = "advertiser_id";

        // Device/App Params
        public static final String APP_VERSION = "app_version";
        public static final String APP_BUILD_NUMBER = "app_build_number";
        public static final String OS = "os";
        public static final String OS_VERSION = "os_version";
        public static final String APP_NAME = "app_name";
        public static final String APP_ID = "app_id";
        public static final String USER_TYPE = "user_type";
        public static final String ONEID_AUTH_STATUS = "oneid_auth_status";
        public static final String MVPD_ID = "mvpd_id";
        public static final String MVPD = "mvpd";
        public static final String MVPD_AUTH_STATUS = "mvpd_auth_status";
        public static final String ACCESS_LEVEL = "access_level";
        public static final String LAUNCH_NUMBER = "launch_number";
        public static final String LAYOUT_TYPE = "layout_type";

        //Screen Info
        public static final String SCREEN_ORIENTATION = "screen_orientation";
        public static final String SCREEN_RESOLUTION = "screen_resolution";
        public static final String MULTITASKING = "multitasking";

        // Test Params
        public static final String TEST_TEMPLATE_NAME = "test_template_name";

        public static final String NETWORK = "network";
        public static final String CONNECTION_TYPE = "connection_type";

        // Media Specific Params
        public static final String VIDEO_ID = "video_id";
        /**
         * "duration" is a prefix of "duration_watched", so matching keys by prefix would confuse
         * DURATION with DURATION_WATCHED.
         */
        public static final String DURATION_WATCHED = "duration_watched";
        public static final String DURATION = "duration";
        public static final String VIDEO_POSITION = "video_position";
        public static final String ASSET = "asset";
        public static final String ASSET_SIZE = "asset_size";
        public static final String SHOW_ID = "show_id";
        public static final String CONTENT_ID = "content_id";
        public static final String LIVE = "live";
        public static final String PLAYER_VERSION = "player_version";
        public static final String CASTING_TYPE = "casting_type";
        public static final String USER_ID_SENDER = "user_id_sender";

        // Ad Specific Params
        public static final String AD_APPROACH = "ad_approach";
        /**
         * The value "datg_ad_transaction_id" does not follow the constant name, so looking for the
         * whole key "transaction_id" finds nothing.
         */
        public static final String TRANSACTION_ID = "datg_ad_transaction_id";
        public static final String AD_COUNT = "ad_count";
        public static final String AD_POSITION = "ad_position";
        public static final String AD_POD = "ad_pod";
        public static final String CAMPAIGN_ID = "campaign_id";
        public static final String CREATIVE_ID = "creative_id";
        public static final String CREATIVE_TYPE = "creative_type";
        public static final String AD_PROGRESS_POSITION = "ad_progress_position";
        public static final String QUARTILE = "quartile";
        public static final String AD_TYPE = "ad_type";
        public static final String IMPRESSION_LIST = "impression_list";
        public static final String BEACON_TYPE = "beacon_type";
        public static final String BEACON_URL = "beacon_url";
        public static final String BITRATE = "bitrate";
        public static final String PLAYLIST = "playlist";
        public static final String RENDITION_ID = "rendition_id";

        //Error Specific Params
        public static final String ERROR_CODE = "error_code";
        public static final String ERROR_MESSAGE = "error_message"; //More info on the error
        public static final String APP_ENVIRONMENT = "app_environment";
        /**
         * LOG_MESSAGE, ERROR_MESSAGE and the session-section MESSAGE are three different keys:
         * "log_message", "error_message" and "message".
         */
        public static final String LOG_MESSAGE = "log_message";

        // Page Specific Params
        public static final String PAGE_NAME = "page_name";
        public static final String ENTRY_SCREEN = "entry_screen";
        public static final String EXIT_SCREEN = "exit_screen";
        public static final String AVAILABILITY_ZONE = "availability_zone";

        // Player Specific Params
        public static final String INITIATION_TYPE = "initiation_type";

        // API Specific Params
        public static final String RESPONSE_DURATION = "response_duration";
        public static final String NODE = "node";
        public static final String REQUEST_URL = "request_url";
        public static final String API_REQUEST = "api_request";
        public static final String API_RESPONSE = "api_response";
        public static final String RESPONSE_SIZE = "response_size";
        public static final String RESPONSE_STATUS = "response_status";

        // Distributor Specific Params
        public static final String GROUP_TYPE = "group_type";

        // Session Specific Params
        public static final String SOURCE = "source";
        public static final String MESSAGE = "message";
        public static final String DESCRIPTION = "description";
        public static final String STACKTRACE = "stacktrace";

        // Header Params
        public static final String AUTH_CODE = "auth_code";
        /**
         * AUTHN_TYPE keeps the capital N, "authN_type", the only key here other than the trace
         * header that is not all lowercase.
         */
        public static final String AUTHN_TYPE = "authN_type";
        public static final String TRACE_ID = "trace_id";
        /**
         * TRACE_ID_HEADER is the only hyphenated, mixed-case value in EventKeys,
         * "X-DATG-Trace-Id", and differs from the key TRACE_ID, "trace_id".
         */
        public static final String TRACE_ID_HEADER = "X-DATG-Trace-Id";
        /**
         * DATA_CENTER_HEADER, AVAILABILITY_ZONE_HEADER and NODE_HEADER hold exactly the same
         * strings as DATA_CENTER, AVAILABILITY_ZONE and NODE, so a header name and the same-named
         * key cannot be told apart by string.
         */
        public static final String DATA_CENTER_HEADER = "data_center";
        public static final String AVAILABILITY_ZONE_HEADER = "availability_zone";
        public static final String NODE_HEADER = "node";

        // Interactive Specific Params
        public static final String BUTTON_TEXT = "button_text";
        public static final String CTA_TEXT = "cta_text";
        public static final String CARD_TYPE = "card_type";
        public static final String CARD_MODULE_NAME = "card_module_name";

        /**
         * These five keys follow the interactive section without a heading of their own; the
         * site_section keys run from level2 to level4.
         */
        public static final String MUI = "mui";
        public static final String SITE_SECTION_LEVEL2 = "site_section_level2";
        public static final String SITE_SECTION_LEVEL3 = "site_section_level3";
        public static final String SITE_SECTION_LEVEL4 = "site_section_level4";
        public static final String SEARCH_KEYWORDS = "search_keywords";
    }

    /** Config Parameters
     *  Names of configuration parameters
     */
    public static final class ConfigParameters {
        public static ConfigParameters INSTANCE = null;

        static {
            // As with the other holders, this block runs on the first read of INSTANCE, not when a
            // String constant such as LOG_MESSAGES is read, since those are constant variables.
            INSTANCE = new ConfigParameters();
        }
        private ConfigParameters() {}

        /**
         * Configuration names use camelCase, unlike the snake_case event keys, so no EventKeys
         * constant will match them.
         */
        public static final String LOG_MESSAGES = "logMessages";
        public static final String SESSION_TIMEOUT = "sessionTimeout";
        public static final String MESSAGE_LIMIT = "messageLimit";
        public static final String MESSAGE_TIMEOUT = "messageTimeout";
    }
}
