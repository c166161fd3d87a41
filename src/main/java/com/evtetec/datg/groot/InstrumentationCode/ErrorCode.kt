/*
 * Gives each error a fixed three-digit string through toString: HTTP statuses from 400 to 505,
 * internal codes from 600 to 603, and "000" for DEFAULT. fromResponseCode maps such a string back
 * to its constant.
 */
package com.evtetec.datg.groot.InstrumentationCode

enum class ErrorCode {
    /** HTTP Status Codes */
    DEFAULT {
        override fun toString() = "000"
    },
    BAD_REQUEST {
        override fun toString() = "400"
    },
    UNAUTHORIZED {
        override fun toString() = "401"
    },
    FORBIDDEN {
        override fun toString() = "403"
    },
    NOT_FOUND {
        override fun toString() = "404"
    },
    METHOD_NOT_ALLOWED {
        override fun toString() = "405"
    },
    NOT_ACCEPTABLE {
        override fun toString() = "406"
    },
    TIMEOUT {
        override fun toString() = "408"
    },
    CONFLICT {
        override fun toString() = "409"
    },
    GONE {
        override fun toString() = "410"
    },
    LENGTH_REQUIRED {
        override fun toString() = "411"
    },
    PRECONDITION_FAILED {
        override fun toString() = "412"
    },
    ENTITY_TOO_LARGE {
        override fun toString() = "413"
    },
    URI_TOO_LONG {
        override fun toString() = "414"
    },
    UNSUPPORTED_MEDIA_TYPE {
        override fun toString() = "415"
    },
    RANGE_NOT_SATISFIABLE {
        override fun toString() = "416"
    },
    EXPECTATION_FAILED {
        override fun toString() = "417"
    },
    INTERNAL_SERVER_ERROR {
        override fun toString() = "500"
    },
    NOT_IMPLEMENTED {
        override fun toString() = "501"
    },
    BAD_GATEWAY {
        override fun toString() = "502"
    },
    SERVICE_UNAVAILABLE {
        override fun toString() = "503"
    },
    GATEWAY_TIMEOUT {
        override fun toString() = "504"
    },
    HTTP_VERSION_NOT_SUPPORTED {
        override fun toString() = "505"
    },

    /** Internal Groot Codes */
    INVALID_PARAMS {
        // Internal codes start at 600, above every HTTP status listed here, so a lookup never
        // confuses the two groups.
        override fun toString() = "600"
    },
    NO_WEBSERVICE {
        override fun toString() = "601"
    },
    CONFIG_NOT_INITIALIZED {
        override fun toString() = "602"
    },
    JSON_PARSING {
        override fun toString() = "603"
    };

    /**
     * fromResponseCode scans values() in declaration order and compares each toString to the input
     * exactly, so "404" gives NOT_FOUND, while "200" or " 404" gives null. Editing an override
     * changes which string maps to that constant, and if two overrides shared a string the one
     * declared first would win.
     */
    companion object {
        /**
         * Lets Java callers write ErrorCode.fromResponseCode(...) without going through Companion.
         */
        @JvmStatic
        fun fromResponseCode(responseCode: String): ErrorCode? =
                ErrorCode.values().firstOrNull { it.toString() == responseCode }
    }
}
