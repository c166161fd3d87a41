/*
 * Collects the data for a feedback ticket and turns it into a JSON request body. Callers fill a
 * Builder through chained setters and call build. Build runs the primary constructor, so brand,
 * device, device type and the Android ID are read first, and then the builder's values are copied
 * over. hasValidParams checks only the two configuration values. toJson puts brand and device at
 * the root and every other value under a nested fields object keyed by percent-delimited names.
 */
package com.evtetec.datg.nebula.pluto.param

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.evtetec.datg.nebula.config.ConfigurationManager
import com.evtetec.datg.nebula.config.model.BaseParams
import org.json.JSONObject

/**
 * Each instance captures configuration and device identity when it is constructed, so those values
 * reflect the moment the object was built, not the moment toJson is called.
 */
class FeedbackTicketParams(context: Context) : BaseParams() {

    /**
     * Read once from ConfigurationManager at construction. Both this and device must be non-null
     * for hasValidParams to pass, and they are the only values written at the JSON root.
     */
    internal var brand: String? = ConfigurationManager.getBrand()
    internal var device: String? = ConfigurationManager.getDevice()
    /**
     * Joins three Build constants with hyphens. For example, MANUFACTURER Google, MODEL Pixel 7
     * and DEVICE panther give Google-Pixel 7-panther. The template always yields a string, so this
     * is non-null unless reassigned.
     */
    internal var deviceType: String? = "${Build.MANUFACTURER}-${Build.MODEL}-${Build.DEVICE}"
    /**
     * Left null here and filled by the init block. Settings.Secure.getString can return null, and
     * in that case toJson leaves the key out.
     */
    internal var deviceId: String? = null

    /**
     * These are public and mutable, so callers may change any of them after build and before
     * toJson. Each stays null when its builder setter was not called.
     */
    var email: String? = null
    var comment: String? = null
    var issueId: String? = null
    var userIp: String? = null
    var userXff: String? = null
    var proxyType: String? = null
    var userCountry: String? = null
    var userCity: String? = null
    var userZip: String? = null
    var userState: String? = null
    var connectionType: String? = null
    var userAllowed: String? = null
    var operatingSystem: String? = null
    var appVersion: String? = null
    var show: String? = null
    var episode: String? = null
    var proxyIp: String? = null
    var lbsPermitted: String? = null
    var lbsCapable: String? = null
    var adobeAuthentication: String? = null
    var tvProvider: String? = null
    var localAffiliates: String? = null

    /**
     * Kotlin runs the primary constructor first, including the property initializers and the init
     * block, so deviceId is already set before these copies. None of these assignments touch
     * brand, device, deviceType or deviceId.
     */
    constructor(builder: FeedbackTicketParams.Builder) : this(builder.context) {
        email = builder.email
        comment = builder.comment
        issueId = builder.issueId
        userIp = builder.userIp
        userXff = builder.userXff
        proxyType = builder.proxyType
        userCountry = builder.userCountry
        userCity = builder.userCity
        userZip = builder.userZip
        userState = builder.userState
        connectionType = builder.connectionType
        userAllowed = builder.userAllowed
        operatingSystem = builder.operatingSystem
        appVersion = builder.appVersion
        show = builder.show
        episode = builder.episode
        proxyIp = builder.proxyIp
        lbsPermitted = builder.lbsPermitted
        lbsCapable = builder.lbsCapable
        adobeAuthentication = builder.adobeAuthentication
        tvProvider = builder.tvProvider
        localAffiliates = builder.localAffiliates
    }

    /**
     * Reads the per-device Android ID through the context's content resolver. This is the only use
     * of the context, and the context is not kept as a field.
     */
    init {
        deviceId = Settings.Secure.getString(context.contentResolver,
                Settings.Secure.ANDROID_ID)
    }

    /**
     * Only the root-level values are checked, so a ticket whose fields are all null still counts
     * as valid.
     */
    override fun hasValidParams(): Boolean {
        return (brand != null && device != null)
    }

    /**
     * org.json's put removes the key when the value is null, so an unset property is absent from
     * the output rather than written as JSON null. For example, with only brand set, the result is
     * a root holding brand and an empty fields object.
     */
    override fun toJson(): JSONObject {
        val root = JSONObject()
        root.put(KEY_BRAND, brand)
        root.put(KEY_DEVICE, device)

        // "fields" level of JSON
        val fields = JSONObject()
        fields.put(KEY_EMAIL, email)
        fields.put(KEY_COMMENT, comment)
        fields.put(KEY_ISSUE_ID, issueId)
        fields.put(KEY_USER_IP, userIp)
        fields.put(KEY_USER_XFF, userXff)
        fields.put(KEY_PROXY_TYPE, proxyType)
        fields.put(KEY_USER_COUNTRY, userCountry)
        fields.put(KEY_USER_CITY, userCity)
        fields.put(KEY_USER_ZIP, userZip)
        fields.put(KEY_USER_STATE, userState)
        fields.put(KEY_CONNECTION_TYPE, connectionType)
        fields.put(KEY_USER_ALLOWED, userAllowed)
        fields.put(KEY_OPERATING_SYSTEM, operatingSystem)
        // deviceType and deviceId come from the constructor rather than from the builder, yet they
        // sit among the builder's values inside fields.
        fields.put(KEY_DEVICE_TYPE, deviceType)
        fields.put(KEY_APP_VERSION, appVersion)
        fields.put(KEY_DEVICE_ID, deviceId)
        fields.put(KEY_SHOW, show)
        fields.put(KEY_EPISODE, episode)
        fields.put(KEY_PROXY_IP, proxyIp)
        fields.put(KEY_LBS_PERMITTED, lbsPermitted)
        fields.put(KEY_LBS_CAPABLE, lbsCapable)
        fields.put(KEY_ADOBE_AUTHENTICATION, adobeAuthentication)
        fields.put(KEY_TV_PROVIDER, tvProvider)
        fields.put(KEY_LOCAL_AFFILIATES, localAffiliates)

        // fields is attached even when it is empty, because put removes a key only for a null
        // value, not for an empty object.
        root.put(KEY_FIELDS, fields)
        return root
    }

    /**
     * Holds the context until build so the ticket's constructor can read the Android ID. The
     * setters accept only non-null strings, so a field cannot be cleared through the builder once
     * set. Calling a setter twice keeps the last value.
     */
    class Builder(val context: Context) {
        internal var email: String? = null
        internal var comment: String? = null
        internal var issueId: String? = null
        internal var userIp: String? = null
        internal var userXff: String? = null
        internal var proxyType: String? = null
        internal var userCountry: String? = null
        internal var userCity: String? = null
        internal var userZip: String? = null
        internal var userState: String? = null
        internal var connectionType: String? = null
        internal var userAllowed: String? = null
        internal var operatingSystem: String? = null

        internal var appVersion: String? = null
        internal var show: String? = null
        internal var episode: String? = null
        internal var proxyIp: String? = null
        internal var lbsPermitted: String? = null
        internal var lbsCapable: String? = null
        internal var adobeAuthentication: String? = null
        internal var tvProvider: String? = null
        internal var localAffiliates: String? = null

        fun email(email: String): Builder {
            this.email = email
            return this
        }

        fun comment(comment: String): Builder {
            this.comment = comment
            return this
        }

        fun issueId(issueId: String): Builder {
            this.issueId = issueId
            return this
        }
        fun userIp(userIp: String): Builder {
            this.userIp = userIp
            return this
        }
        fun userXff(userXff: String): Builder {
            this.userXff = userXff
            return this
        }
        fun proxyType(proxyType: String): Builder {
            this.proxyType = proxyType
            return this
        }
        fun userCountry(userCountry: String): Builder {
            this.userCountry = userCountry
            return this
        }
        fun userCity(userCity: String): Builder {
            this.userCity = userCity
            return this
        }
        fun userZip(userZip: String): Builder {
            this.userZip = userZip
            return this
        }
        fun userState(userState: String): Builder {
            this.userState = userState
            return this
        }
        fun connectionType(connectionType: String): Builder {
            this.connectionType = connectionType
            return this
        }
        fun userAllowed(userAllowed: String): Builder {
            this.userAllowed = userAllowed
            return this
        }
        fun operatingSystem(operatingSystem: String): Builder {
            this.operatingSystem = operatingSystem
            return this
        }
        fun appVersion(appVersion: String): Builder {
            this.appVersion = appVersion
            return this
        }
        fun show(show: String): Builder {
            this.show = show
            return this
        }
        fun episode(episode: String): Builder {
            this.episode = episode
            return this
        }
        fun proxyIp(proxyIp: String): Builder {
            this.proxyIp = proxyIp
            return this
        }
        fun lbsPermitted(lbsPermitted: String): Builder {
            this.lbsPermitted = lbsPermitted
            return this
        }
        fun lbsCapable(lbsCapable: String): Builder {
            this.lbsCapable = lbsCapable
            return this
        }
        fun adobeAuthentication(adobeAuthentication: String): Builder {
            this.adobeAuthentication = adobeAuthentication
            return this
        }
        fun tvProvider(tvProvider: String): Builder {
            this.tvProvider = tvProvider
            return this
        }
        fun localAffiliates(localAffiliates: String): Builder {
            this.localAffiliates = localAffiliates
            return this
        }

        /**
         * Each call creates a fresh ticket and rereads configuration and the Android ID. The
         * builder can be reused, and later setter calls do not change tickets already built
         * because each setter only reassigns the builder's own field.
         */
        fun build(): FeedbackTicketParams = FeedbackTicketParams(this)
    }

    /**
     * Root keys are plain names, while field keys are wrapped in percent signs. toJson pairs each
     * property with its constant, so renaming a constant changes the produced JSON.
     */
    companion object {
        const val KEY_BRAND = "brand"
        const val KEY_DEVICE = "device"

        const val KEY_FIELDS = "fields"
        const val KEY_EMAIL = "%EMAIL%"
        const val KEY_COMMENT = "%COMMENT%"
        const val KEY_ISSUE_ID = "%ISSUE_ID%"
        const val KEY_USER_IP = "%USER_IP%"
        const val KEY_USER_XFF = "%USER_XFF%"
        const val KEY_PROXY_TYPE = "%PROXY_TYPE%"
        const val KEY_USER_COUNTRY = "%USER_COUNTRY%"
        const val KEY_USER_CITY = "%USER_CITY%"
        const val KEY_USER_ZIP = "%USER_ZIP%"
        const val KEY_USER_STATE = "%USER_STATE%"
        const val KEY_CONNECTION_TYPE = "%CONNECTION_TYPE%"
        const val KEY_USER_ALLOWED = "%USER_ALLOWED%"
        const val KEY_OPERATING_SYSTEM = "%OPERATING_SYSTEM%"

        const val KEY_DEVICE_TYPE = "%DEVICE_TYPE%"
        const val KEY_APP_VERSION = "%APP_VERSION%"
        const val KEY_DEVICE_ID = "%DEVICE_ID%"

        const val KEY_SHOW = "%SHOW%"
        const val KEY_EPISODE = "%EPISODE%"
        const val KEY_PROXY_IP = "%PROXY_IP%"
        const val KEY_LBS_PERMITTED = "%LBS_PERMITTED%"
        const val KEY_LBS_CAPABLE = "%LBS_CAPABLE%"
        const val KEY_ADOBE_AUTHENTICATION = "%ADOBE_AUTHENTICATION%"
        const val KEY_TV_PROVIDER = "%TV_PROVIDER%"
        const val KEY_LOCAL_AFFILIATES = "%LOCAL_AFFILIATES%"
    }
}
