/*
 * Assigns each element constant a fixed numeric string code through a per-constant toString
 * override, so string conversion yields the code rather than the name. Every code except DEFAULT's
 * has four digits. The first two digits select a group marked by the comment headers, and the last
 * two number the entries within it from 00. Declaration order, and so ordinal order, follows
 * ascending code order, but ordinals are not the codes. valueOf looks up by constant name, not by
 * code.
 */
package com.evtetec.datg.groot.InstrumentationCode;

public enum Element {
    /**
     * Used when the caller does not specify an element.
     */
    DEFAULT {
        // DEFAULT's code "000" has three digits, one fewer than every other code in this enum, so
        // code length is not uniform across constants.
        @Override
        public String toString() {
            return "000";
        }
    },

    /// .'App Element Keys
    APP {
        // APP is the only member of group 01: code 0100 reads as group 01, entry 00.
        @Override
        public String toString() {
            return "0100";
        }
    },

    /// .'App Config Element Keys
    CONFIG_INITIALIZATION {
        // Group 02 likewise holds a single entry, 0200.
        @Override
        public String toString() {
            return "0200";
        }
    },

    // .'App Layout Element Keys
    LAYOUT_PARAMS {
        // Group 03 runs from 0300 here to 0318 at IMAGE_LIST_REQUEST, nineteen consecutive codes
        // with none skipped.
        @Override
        public String toString() {
            return "0300";
        }
    },
    MODULE_PARAMS {
        @Override
        public String toString() {
            return "0301";
        }
    },
    /**
     * Each code is a string literal, not derived from position, so inserting a constant mid-group
     * changes ordinals but leaves every existing code as it is; the newcomer needs its own unused
     * literal.
     */
    LAYOUT_REQUEST {
        @Override
        public String toString() {
            return "0302";
        }
    },
    DEFAULT_MODULE_REQUEST {
        @Override
        public String toString() {
            return "0303";
        }
    },
    ABOUT_REQUEST {
        @Override
        public String toString() {
            return "0304";
        }
    },
    ACTIVATE_REQUEST {
        @Override
        public String toString() {
            return "0305";
        }
    },
    FEEDBACK_REQUEST {
        @Override
        public String toString() {
            return "0306";
        }
    },
    FEEDBACK_SUBMISSION {
        @Override
        public String toString() {
            return "0307";
        }
    },
    FREE_TEXT_REQUEST {
        @Override
        public String toString() {
            return "0308";
        }
    },
    HELP_REQUEST {
        @Override
        public String toString() {
            return "0309";
        }
    },
    MENU_REQUEST {
        @Override
        public String toString() {
            return "0310";
        }
    },
    PROFILE_LIST_REQUEST {
        @Override
        public String toString() {
            return "0311";
        }
    },
    HISTORY_LIST_REQUEST {
        @Override
        public String toString() {
            return "0312";
        }
    },
    SCHEDULE_REQUEST {
        @Override
        public String toString() {
            return "0313";
        }
    },
    SLIDESHOW_REQUEST {
        @Override
        public String toString() {
            return "0314";
        }
    },
    TILEGROUP_REQUEST {
        @Override
        public String toString() {
            return "0315";
        }
    },
    VIDEOPLAYER_REQUEST {
        @Override
        public String toString() {
            return "0316";
        }
    },
    GAMEPLAYER_REQUEST {
        @Override
        public String toString() {
            return "0317";
        }
    },
    /**
     * IMAGE_LIST_REQUEST closes group 03 at 0318; the next code, 0400, opens group 04.
     */
    IMAGE_LIST_REQUEST {
        @Override
        public String toString() {
            return "0318";
        }
    },

    // .'App Profile Element Keys
    ANONYMOUS_BIND {
        // Group 04 spans 0400 to 0415, sixteen entries.
        @Override
        public String toString() {
            return "0400";
        }
    },
    HISTORY_REQUEST {
        @Override
        public String toString() {
            return "0401";
        }
    },
    CLEAR_HISTORY {
        @Override
        public String toString() {
            return "0402";
        }
    },
    /**
     * History, favorites and watchlist entries each come as an add and a delete followed by a
     * request: 0403 and 0404 before 0405, 0406 and 0407 before 0408, 0409 and 0410 before 0411.
     */
    ADD_VIDEO_TO_HISTORY {
        @Override
        public String toString() {
            return "0403";
        }
    },
    DELETE_VIDEO_FROM_HISTORY {
        @Override
        public String toString() {
            return "0404";
        }
    },
    VIDEO_HISTORY_REQUEST {
        @Override
        public String toString() {
            return "0405";
        }
    },
    ADD_FAVORITE_SHOW {
        @Override
        public String toString() {
            return "0406";
        }
    },
    DELETE_FAVORITE_SHOW {
        @Override
        public String toString() {
            return "0407";
        }
    },
    FAVORITES_REQUEST {
        @Override
        public String toString() {
            return "0408";
        }
    },
    ADD_VIDEO_TO_WATCHLIST {
        @Override
        public String toString() {
            return "0409";
        }
    },
    DELETE_VIDEO_FROM_WATCHLIST {
        @Override
        public String toString() {
            return "0410";
        }
    },
    WATCHLIST_REQUEST {
        @Override
        public String toString() {
            return "0411";
        }
    },
    /**
     * Create, get, edit and delete profile take 0412 through 0415, ending group 04.
     */
    CREATE_PROFILE {
        @Override
        public String toString() {
            return "0412";
        }
    },
    GET_PROFILES {
        @Override
        public String toString() {
            return "0413";
        }
    },
    EDIT_PROFILE {
        @Override
        public String toString() {
            return "0414";
        }
    },
    DELETE_PROFILE {
        @Override
        public String toString() {
            return "0415";
        }
    },

    // .'App Distributor Element Keys
    DISTRIBUTORS_REQUEST {
        // Group 05 has two entries, 0500 and 0501.
        @Override
        public String toString() {
            return "0500";
        }
    },
    MVPD_PICKER_REQUEST {
        @Override
        public String toString() {
            return "0501";
        }
    },

    // .'App Geo Element Keys
    GEO_REQUEST {
        // Group 06 holds only 0600.
        @Override
        public String toString() {
            return "0600";
        }
    },

    // .'App Playmanifest Authorize Element Keys
    PLAY_MANIFEST_REQUEST {
        // Group 07 holds 0700 and 0701.
        @Override
        public String toString() {
            return "0700";
        }
    },
    AUTHORIZE {
        @Override
        public String toString() {
            return "0701";
        }
    },

    // .'App Ad Element Keys
    ADS_REQUEST {
        // ADS_REQUEST takes 0900, so group prefixes in this enum go from 07 straight to 09.
        @Override
        public String toString() {
            return "0900";
        }
    },

    // .'Startup Element Keys
    STARTUP_UPDATE_AVAILABLE {
        // Startup entries fill group 10, 1000 to 1005; with a leading 1 these codes also sort
        // after every 0-prefixed code when compared as strings.
        @Override
        public String toString() {
            return "1000";
        }
    },
    STARTUP_MESSAGES {
        @Override
        public String toString() {
            return "1001";
        }
    },
    STARTUP_TIME_CHECK {
        @Override
        public String toString() {
            return "1002";
        }
    },
    STARTUP_PROFILE_CHECK {
        @Override
        public String toString() {
            return "1003";
        }
    },
    STARTUP_GEO_CHECK {
        @Override
        public String toString() {
            return "1004";
        }
    },
    STARTUP_CONFIG_INITIALIZE {
        @Override
        public String toString() {
            return "1005";
        }
    },

    // .'GEO Element Keys
    HARDWARE_GEO_CHECK {
        // Group 11 holds the two geo checks, 1100 and 1101.
        @Override
        public String toString() {
            return "1100";
        }
    },
    NON_HARDWARE_GEO_CHECK {
        @Override
        public String toString() {
            return "1101";
        }
    },

    // .'Auth Element Keys
    ACCESS_ENABLER_AUTHN {
        // Group 12 runs 1200 to 1211. The access-enabler entries 1200–1204 and the clientless
        // entries 1205–1209 list the same five operations in the same order, so a clientless code
        // is its counterpart plus 5. For example, AUTHN 1200 pairs with 1205, and INITIALIZE 1204
        // pairs with 1209.
        @Override
        public String toString() {
            return "1200";
        }
    },
    ACCESS_ENABLER_AUTHZ {
        @Override
        public String toString() {
            return "1201";
        }
    },
    ACCESS_ENABLER_LOGOUT {
        @Override
        public String toString() {
            return "1202";
        }
    },
    ACCESS_ENABLER_RETRIEVE_METADATA {
        @Override
        public String toString() {
            return "1203";
        }
    },
    ACCESS_ENABLER_INITIALIZE {
        @Override
        public String toString() {
            return "1204";
        }
    },
    CLIENTLESS_AUTHN {
        @Override
        public String toString() {
            return "1205";
        }
    },
    CLIENTLESS_AUTHZ {
        @Override
        public String toString() {
            return "1206";
        }
    },
    CLIENTLESS_LOGOUT {
        @Override
        public String toString() {
            return "1207";
        }
    },
    CLIENTLESS_RETRIEVE_METADATA {
        @Override
        public String toString() {
            return "1208";
        }
    },
    CLIENTLESS_INITIALIZE {
        @Override
        public String toString() {
            return "1209";
        }
    },
    /**
     * These two entries follow the two five-entry runs, at 1210 and 1211.
     */
    PREAUTHORIZE_RESOURCES {
        @Override
        public String toString() {
            return "1210";
        }
    },
    CONCURRENCY_MONITORING {
        @Override
        public String toString() {
            return "1211";
        }
    },

    // .'Player Element Keys
    VOD_PLAYER_CREATION {
        // Group 13 starts at 1300 and continues to 1304 here, then on to 1306 under the second
        // header of the same name.
        @Override
        public String toString() {
            return "1300";
        }
    },
    LIVE_PLAYER_CREATION {
        @Override
        public String toString() {
            return "1301";
        }
    },
    SERVER_SIDE_ADS {
        @Override
        public String toString() {
            return "1302";
        }
    },
    CLIENT_SIDE_ADS {
        @Override
        public String toString() {
            return "1303";
        }
    },
    INTERACTIVE_ADS {
        @Override
        public String toString() {
            return "1304";
        }
    },

    // .'Player Element Keys
    CHROMECAST_VOD_PLAYER_CREATION {
        // These two keep counting in group 13, at 1305 and 1306, rather than opening a new group
        // despite the repeated header.
        @Override
        public String toString() {
            return "1305";
        }
    },
    CHROMECAST_LIVE_PLAYER_CREATION {
        @Override
        public String toString() {
            return "1306";
        }
    },

    // .'GPS Element Keys
    GPS {
        // GPS alone fills group 14 with 1400.
        @Override
        public String toString() {
            return "1400";
        }
    },

    // .'Persistence Element Keys
    EXTERNAL_STORAGE {
        // The two storage entries take 1500 and 1501 in group 15.
        @Override
        public String toString() {
            return "1500";
        }
    },
    INTERNAL_STORAGE {
        @Override
        public String toString() {
            return "1501";
        }
    },

    // .'Walkman Element Keys
    WALKMAN_INITIALIZE {
        // Group 16 holds 1600 and 1601, the highest codes in this enum.
        @Override
        public String toString() {
            return "1600";
        }
    },
    /**
     * PLAYBACK is the last constant and has no comma after its body, so appending another constant
     * requires adding one first.
     */
    PLAYBACK {
        @Override
        public String toString() {
            return "1601";
        }
    }
}
