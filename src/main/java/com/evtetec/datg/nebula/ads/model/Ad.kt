/*
 * Builds one ad from a JSON object by mapping its strings to enums and scaling its timing values,
 * then derives an ad type from the API framework, asset type and format. The JSON constructor
 * fills every field in one pass and computes adType last, from values it has just set. The
 * isValid, isPlayable and isInteractive checks read those fields. writeToParcel and the private
 * Parcel constructor carry an ad between Android components and must handle fields in the same
 * order. The companion filter keeps only valid ads.
 */
package com.evtetec.datg.nebula.ads.model

import android.os.Parcel
import android.os.Parcelable
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.config.model.BaseModel
import com.evtetec.datg.nebula.config.util.ParcelUtil
import org.json.JSONObject

/**
 * Every property has a private setter, so only the two constructors assign them and the checks
 * below see a fixed snapshot.
 */
class Ad : BaseModel, Parcelable {

    /**
     * Filled by getFormat, which matches the JSON string case-insensitively and returns UNKNOWN
     * for null or unmatched text.
     */
    enum class Format {
        M3U8,
        ULNK,
        JS,
        HTML,
        PNG,
        JPEG,
        JPG,
        UNKNOWN
    }

    enum class AssetType {
        VIDEO,
        PAUSE,
        LOGO,
        UNKNOWN
    }

    enum class AdType {
        LINEAR_AD,
        NON_LINEAR_AD,
        VPAID_AD,
        UNKNOWN
    }

    var id: String? = null
        private set
    var assetUrl: String? = null
        private set
    var format: Format? = null
        private set
    var assetType: AssetType? = null
        private set
    var start: Int = 0
        private set
    var end: Int = 0
        private set
    var duration: Int = 0
        private set
    var height: Int = 0
        private set
    var width: Int = 0
        private set
    var shouldAutoContinueOnEnd: Boolean = false
        private set
    var renditionId: String? = null
        private set
    var tormezoId: String? = null
        private set
    var advertiser: String? = null
        private set
    var category: String? = null
        private set
    var isAffiliate: Boolean = false
        private set
    var domain: String? = null
        private set
    var placement: String? = null
        private set
    var parameters: String? = null
        private set
    var label: String? = null
        private set
    var adType: AdType? = null
        private set
    var analyticsTrackers: List<AnalyticsTracker>? = null
        private set
    /**
     * Read only while deriving adType; it is never parceled and is left out of equals, hashCode
     * and toString.
     */
    private var apiFramework: String? = null

    /**
     * One try wraps every step, so an exception keeps the fields already assigned and leaves the
     * rest at their defaults (null, 0, false). The error is logged, not rethrown, so the object is
     * still built.
     */
    constructor(json: JSONObject) {
        try {
            assetUrl = jsonString(json, KEY_ASSET)
            format = getFormat(jsonString(json, KEY_FORMAT))
            assetType = getAssetType(jsonString(json, KEY_TYPE))
            // Start and end are multiplied by 1000, so 15 becomes 15000; an input above 2147483
            // overflows Int.
            start = jsonInt(json, KEY_START) * ONE_THOUSAND_MILLI
            end = jsonInt(json, KEY_END) * ONE_THOUSAND_MILLI
            // Duration goes through Float before truncating back to Int, so 15 becomes 15000.0f
            // and then 15000.
            duration = (jsonInt(json, KEY_DURATION) * ONE_THOUSAND_MILLI.toFloat()).toInt()
            height = jsonInt(json, KEY_HEIGHT)
            width = jsonInt(json, KEY_WIDTH)
            shouldAutoContinueOnEnd = jsonBoolean(json, KEY_PLAY_THROUGH)
            id = jsonString(json, KEY_ID)
            renditionId = jsonString(json, KEY_RENDITION_ID)
            tormezoId = jsonString(json, KEY_TORMEZO_ID)
            isAffiliate = jsonBoolean(json, KEY_AFFILIATE)
            domain = jsonString(json, KEY_DOMAIN)
            placement = jsonString(json, KEY_PLACEMENT)
            parameters = jsonString(json, KEY_PARAMETERS)
            label = jsonString(json, KEY_LABEL)
            apiFramework = jsonString(json, KEY_API_FRAMEWORK)
            // This must follow the assignments of apiFramework, assetType and format, because
            // getAdType reads all three.
            adType = getAdType(apiFramework, assetType, format)

            // The info block is optional; when jsonObject yields null, category and advertiser
            // stay null.
            jsonObject(json, KEY_INFO)?.apply {
                category = jsonString(this, KEY_CATEGORY)
                advertiser = jsonString(this, KEY_ADVERTISER)
            }

            jsonObject(json, KEY_ANALYTICS)?.apply {
                // org.json's getJSONArray throws when the key is missing or is not an array, so
                // that case reaches the catch; because this is the last step, all earlier fields
                // are already set.
                getJSONArray(KEY_TRACKER)?.apply {
                    analyticsTrackers = getTypedListFromJsonArray(this, AnalyticsTracker::class.java)
                }
            }
        } catch (exception: Exception) {
            Groot.error(TAG, "Error parsing Ad: $exception")
        }
    }

    /**
     * VPAID is checked first, so a VPAID ad is never playable, even when it has an m3u8 or ulnk
     * url or an tormezo id.
     */
    val isPlayable: Boolean
        get() = when {
            adType == AdType.VPAID_AD -> false
            // A non-blank url with ULNK format is playable whatever the asset type is.
            !assetUrl.isNullOrBlank() && (format == Format.M3U8 || format == Format.ULNK) -> true
            // This branch ignores format, so a VIDEO ad with PNG format and a tormezo id is
            // playable.
            !tormezoId.isNullOrBlank() && assetType == AssetType.VIDEO -> true
            else -> false
        }

    // Only video ads are valid; the tormezo id takes precedence over the asset url
    override fun isValid(): Boolean = when {
        // Unlike isPlayable, JS format passes here, so a VIDEO ad with a .js url and no tormezo id
        // is valid but not playable. A null assetUrl skips the format check and leaves the
        // decision to tormezoId.
        assetType != AssetType.VIDEO -> false
        // When both ids are present, the tormezo id is the one checked for blankness, so a blank
        // tormezo id fails even if the asset url is usable.
        assetUrl != null && format != Format.M3U8 && format != Format.ULNK && format != Format.JS -> false
        else -> (tormezoId ?: assetUrl).orEmpty().isNotBlank()
    }

    /**
     * The suffix check is case-sensitive, so an url ending in ".JS" with UNKNOWN format is not
     * interactive.
     */
    val isInteractive: Boolean
        get() = ((assetUrl != null && assetUrl!!.endsWith(".js")) || format == Format.JS)

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order must match the reads in the private constructor exactly. apiFramework is not
     * written, so a copy has it null but keeps the derived adType. Each Boolean is written as one
     * byte, 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(assetUrl)
        ParcelUtil.writeParcelEnum(dest, format)
        ParcelUtil.writeParcelEnum(dest, assetType)
        dest.writeInt(start)
        dest.writeInt(end)
        dest.writeInt(duration)
        dest.writeInt(height)
        dest.writeInt(width)
        dest.writeByte((if (shouldAutoContinueOnEnd) 1 else 0).toByte())
        dest.writeString(id)
        dest.writeString(renditionId)
        dest.writeString(tormezoId)
        dest.writeString(advertiser)
        dest.writeString(category)
        dest.writeByte((if (isAffiliate) 1 else 0).toByte())
        dest.writeString(domain)
        dest.writeString(placement)
        dest.writeString(parameters)
        dest.writeString(label)
        ParcelUtil.writeParcelEnum(dest, adType)
        ParcelUtil.writeParcelTypedList(dest, analyticsTrackers)
    }

    /**
     * Every field except apiFramework is compared. analyticsTrackers uses List equality, which
     * compares its elements in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        val ad = other as Ad
        return id == ad.id && assetUrl == ad.assetUrl && format == ad.format && assetType == ad.assetType && start == ad.start && end == ad.end && duration == ad.duration && height == ad.height && width == ad.width && shouldAutoContinueOnEnd == ad.shouldAutoContinueOnEnd && renditionId == ad.renditionId && tormezoId == ad.tormezoId && advertiser == ad.advertiser && category == ad.category && isAffiliate == ad.isAffiliate && domain == ad.domain && placement == ad.placement && parameters == ad.parameters && label == ad.label && adType == ad.adType && analyticsTrackers == ad.analyticsTrackers
    }

    /**
     * This uses the same field set as equals, so equal ads hash alike. Each null contributes 0
     * before the running total is multiplied by 31.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (assetUrl?.hashCode() ?: 0)
        result = 31 * result + (format?.hashCode() ?: 0)
        result = 31 * result + (assetType?.hashCode() ?: 0)
        result = 31 * result + start
        result = 31 * result + end
        result = 31 * result + duration
        result = 31 * result + height
        result = 31 * result + width
        result = 31 * result + shouldAutoContinueOnEnd.hashCode()
        result = 31 * result + (renditionId?.hashCode() ?: 0)
        result = 31 * result + (tormezoId?.hashCode() ?: 0)
        result = 31 * result + (advertiser?.hashCode() ?: 0)
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + isAffiliate.hashCode()
        result = 31 * result + (domain?.hashCode() ?: 0)
        result = 31 * result + (placement?.hashCode() ?: 0)
        result = 31 * result + (parameters?.hashCode() ?: 0)
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (adType?.hashCode() ?: 0)
        result = 31 * result + (analyticsTrackers?.hashCode() ?: 0)
        return result
    }

    /**
     * Each local shadows the property of the same name. Inside its own initializer the name still
     * refers to the property, and the return joins the locals, giving text such as
     * Ad{id=a,assetUrl='u',...}.
     */
    override fun toString(): String {
        val id = "id=" + id + ","
        val assetUrl = "assetUrl='" + assetUrl + "',"
        val format = "format=" + format + ","
        val assetType = "assetType=" + assetType + ","
        val start = "start=" + start + ","
        val end = "end=" + end + ","
        val duration = "duration=" + duration + ","
        val height = "height=" + height + ","
        val width = "width=" + width + ","
        val shouldAutoContinueOnEnd = "shouldAutoContinueOnEnd=" + shouldAutoContinueOnEnd + ","
        val renditionId = "renditionId=" + renditionId + ","
        val tormezoId = "tormezoId=" + tormezoId + ","
        val advertiser = "advertiser=" + advertiser + ","
        val category = "category=" + category + ","
        val isAffiliate = "isAffiliate=" + isAffiliate + ","
        val domain = "domain=" + domain + ","
        val placement = "placement=" + placement + ","
        val parameters = "parameters=" + parameters + ","
        val label = "label=" + label + ","
        val adType = "adType=" + adType + ","
        val analyticsTrackers = "analyticsTrackers=" + analyticsTrackers
        return "Ad{" + id + assetUrl + format + assetType + start + end + duration + height + width + shouldAutoContinueOnEnd + renditionId + tormezoId + advertiser + category + isAffiliate + domain + placement + parameters + label + adType + analyticsTrackers + "}"
    }

    /**
     * This mirrors writeToParcel field by field and is reached only through CREATOR.
     */
    private constructor(parcel: Parcel) {
        assetUrl = parcel.readString()
        format = ParcelUtil.readParcelEnum(parcel, Format::class.java)
        assetType = ParcelUtil.readParcelEnum(parcel, AssetType::class.java)
        start = parcel.readInt()
        end = parcel.readInt()
        duration = parcel.readInt()
        height = parcel.readInt()
        width = parcel.readInt()
        shouldAutoContinueOnEnd = parcel.readByte().toInt() != 0
        id = parcel.readString()
        renditionId = parcel.readString()
        tormezoId = parcel.readString()
        advertiser = parcel.readString()
        category = parcel.readString()
        isAffiliate = parcel.readByte().toInt() != 0
        domain = parcel.readString()
        placement = parcel.readString()
        parameters = parcel.readString()
        label = parcel.readString()
        adType = ParcelUtil.readParcelEnum(parcel, AdType::class.java)
        analyticsTrackers = ParcelUtil.readParcelTypedList(parcel, AnalyticsTracker.CREATOR)
    }

    companion object {

        private const val TAG = "Ad"

        /**
         * This is the factor applied to start, end and duration in the JSON constructor.
         */
        private const val ONE_THOUSAND_MILLI = 1000

        private const val KEY_ID = "id"
        private const val KEY_START = "start"
        private const val KEY_END = "end"
        private const val KEY_DURATION = "duration"
        private const val KEY_HEIGHT = "height"
        private const val KEY_WIDTH = "width"
        private const val KEY_ASSET = "asset"
        private const val KEY_FORMAT = "format"
        private const val KEY_TYPE = "type"
        private const val KEY_PLAY_THROUGH = "playthrough"
        private const val KEY_RENDITION_ID = "renditionId"
        /**
         * The JSON key differs from the property name it fills.
         */
        private const val KEY_TORMEZO_ID = "uplynkid"
        private const val KEY_ADVERTISER = "advertiser"
        private const val KEY_CATEGORY = "category"
        private const val KEY_AFFILIATE = "affiliate"
        private const val KEY_DOMAIN = "domain"
        private const val KEY_PLACEMENT = "placement"
        private const val KEY_PARAMETERS = "parameters"
        private const val KEY_LABEL = "label"
        private const val KEY_INFO = "info"
        private const val KEY_API_FRAMEWORK = "apiFramework"
        private const val KEY_ANALYTICS = "analytics"
        private const val KEY_TRACKER = "tracker"
        /**
         * This is compared exactly, so case matters, unlike the format and type strings, which are
         * lowercased first.
         */
        private const val KEY_VPAID_AD = "VPAID"

        /**
         * toLowerCase uses the default locale. Null or unmatched input gives UNKNOWN.
         */
        private fun getAssetType(assetType: String?): AssetType =
                when (assetType?.toLowerCase()) {
                    "logo" -> AssetType.LOGO
                    "pause" -> AssetType.PAUSE
                    "video" -> AssetType.VIDEO
                    else -> AssetType.UNKNOWN
                }

        private fun getFormat(format: String?): Format =
                when (format?.toLowerCase()) {
                    "m3u8" -> Format.M3U8
                    "ulnk" -> Format.ULNK
                    "js" -> Format.JS
                    "html" -> Format.HTML
                    "png" -> Format.PNG
                    "jpeg" -> Format.JPEG
                    "jpg" -> Format.JPG
                    else -> Format.UNKNOWN
                }

        /**
         * The first matching branch wins. For example, "VPAID" with JS gives VPAID_AD, while
         * "vpaid" with JS falls through to UNKNOWN. A LOGO asset of any format gives
         * NON_LINEAR_AD.
         */
        private fun getAdType(originalApiFramework: String?, assetType: AssetType?, format: Format?): AdType =
                when {
                originalApiFramework == KEY_VPAID_AD && format == Format.JS -> // JavaScript ads from a VPAID wrapper
                    AdType.VPAID_AD
                    assetType == AssetType.VIDEO && (format == Format.M3U8 || format == Format.ULNK) -> // Linear video ad
                        AdType.LINEAR_AD
                    assetType == AssetType.LOGO -> // Non-linear logo ad
                        AdType.NON_LINEAR_AD
                    else -> AdType.UNKNOWN
                }

        /**
         * Invalid ads are dropped and an empty result becomes null. For example, [valid, invalid]
         * gives [valid], while an empty list or an all-invalid list gives null.
         */
        internal fun filter(ads: List<Ad>): List<Ad>? = ads.filter {
            it.isValid()
        }.let {
            if (it.isEmpty()) null else it
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Ad> = object : Parcelable.Creator<Ad> {

            override fun createFromParcel(source: Parcel): Ad = Ad(source)

            // The array starts filled with nulls for the caller to populate.
            override fun newArray(size: Int): Array<Ad?> = arrayOfNulls(size)
        }

    }

}
