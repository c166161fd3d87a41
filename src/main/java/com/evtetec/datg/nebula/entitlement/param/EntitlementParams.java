/*
 * Holds the inputs of an entitlement request for one media item: identifiers, an auth token,
 * bitrate limits, location and optional ad fields. Instances come from the nested Builder, from
 * the no-argument constructor followed by setters, or from an Android Parcel through CREATOR.
 * toJson maps the fields onto its own key names. writeToParcel and the Parcel constructor carry
 * the same fields, plus the inherited headers map, in one fixed order. equals and hashCode cover
 * every field together with the superclass state.
 */
package com.evtetec.datg.nebula.entitlement.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseParams;
import com.evtetec.datg.nebula.config.util.ParcelUtil;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * hasValidParams requires only mediaId, so every other field may be null or still at its default
 * whenever the object is serialized.
 */
public class EntitlementParams extends BaseParams implements Parcelable {

    /**
     * Required by the Parcelable contract: the platform calls createFromParcel to rebuild an
     * instance from data written by writeToParcel, and newArray to allocate typed arrays.
     */
    public static final Creator CREATOR = new Creator<EntitlementParams>() {
        @Override
        public EntitlementParams createFromParcel(Parcel in) {
            return new EntitlementParams(in);
        }

        @Override
        public EntitlementParams[] newArray(int size) {
            return new EntitlementParams[size];
        }
    };

    /**
     * Accepts "lat,lon" text: a latitude from 0 to 90 with an optional sign and decimals, where 90
     * may only have zero decimals. Then a comma with optional whitespace, and a longitude from 0
     * to 180 under the same rules. For example "40.5,-73.25" matches, while "90.5,10.0" fails
     * because 90 may only be followed by zeros.
     */
    private static final Pattern PATTERN_COORDINATES = Pattern.compile("^[-+]?([1-8]?\\d(\\.\\d+)?|90(\\.0+)?),\\s*[-+]?(180(\\.0+)?|((1[0-7]\\d)|([1-9]?\\d))(\\.\\d+)?)$");
    /**
     * Defaults marking latitude and longitude as not supplied; both are -1337, which
     * PATTERN_COORDINATES rejects. The latitude constant is an int and is widened to double when
     * assigned to the double fields.
     */
    private static final int LATITUDE_INVALID = -1337;
    private static final double LONGITUDE_INVALID = -1337;

    private String mediaId;
    private String mediaType;
    private String mvpdId;
    private String adobeRequestorId;
    private String adobeResourceId;
    /**
     * These defaults (tokenType "ap", bitrates 0 to 2500 with 5 preferred) are repeated in the
     * Builder, which keeps its own copies, so a change here must be made there too.
     */
    private String tokenType = "ap";
    private String token;
    private int minBitrate = 0;
    private int maxBitrate = 2500;
    private int preferredBitrate = 5;
    private String zipCode;
    private double latitude = LATITUDE_INVALID;
    private double longitude = LONGITUDE_INVALID;
    // Optional
    private String affiliateId;
    // Optional
    private String tormezoContentType;
    // Optional
    private String tormezoRayFilter;
    // Optional
    private String adId;
    // Optional
    private boolean adTrackingEnabled;

    /**
     * Leaves every field at its declared default; callers fill it through the setters.
     */
    public EntitlementParams() {
    }

    /**
     * Collects values in its own fields and copies them into a new EntitlementParams only in
     * build(), so one Builder can produce several independent instances. Unlike setMaxBitRate,
     * maxBitrate here is stored without the 2500 cap, so maxBitrate(4000) keeps 4000.
     */
    public static class Builder {
        private String mediaId;
        private String mediaType;
        private String mvpdId;
        private String adobeRequestorId;
        private String adobeResourceId;
        private String tokenType = "ap";
        private String token;
        private int minBitrate = 0;
        private int maxBitrate = 2500;
        private int preferredBitrate = 5;
        private String zipCode;
        private double latitude = LATITUDE_INVALID;
        private double longitude = LONGITUDE_INVALID;
        private String affiliateId;
        private String tormezoContentType;
        private String tormezoRayFilter;
        private String adId;
        private boolean adTrackingEnabled;

        public Builder mediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder mediaType(String mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder mvpdId(String mvpdId) {
            this.mvpdId = mvpdId;
            return this;
        }

        public Builder adobeRequestorId(String adobeRequestorId) {
            this.adobeRequestorId = adobeRequestorId;
            return this;
        }

        public Builder adobeResourceId(String adobeResourceId) {
            this.adobeResourceId = adobeResourceId;
            return this;
        }

        public Builder tokenType(String tokenType) {
            this.tokenType = tokenType;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder minBitrate(int minBitrate) {
            this.minBitrate = minBitrate;
            return this;
        }

        public Builder maxBitrate(int maxBitrate) {
            this.maxBitrate = maxBitrate;
            return this;
        }

        public Builder preferredBitrate(int preferredBitrate) {
            this.preferredBitrate = preferredBitrate;
            return this;
        }

        public Builder zipCode(String zipCode) {
            this.zipCode = zipCode;
            return this;
        }

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder affiliateId(String affiliateId) {
            this.affiliateId = affiliateId;
            return this;
        }

        public Builder tormezoContentType(String tormezoContentType) {
            this.tormezoContentType = tormezoContentType;
            return this;
        }

        public Builder tormezoRayFilter(String tormezoRayFilter) {
            this.tormezoRayFilter = tormezoRayFilter;
            return this;
        }

        public Builder adId(String adId) {
            this.adId = adId;
            return this;
        }

        /**
         * Sets adTrackingEnabled; the method name drops the "ad" prefix that the field and setter
         * use.
         */
        public Builder trackingEnabled(boolean adTrackingEnabled) {
            this.adTrackingEnabled = adTrackingEnabled;
            return this;
        }

        /**
         * Each call creates a fresh object from the Builder's current values, so later Builder
         * changes do not reach instances already built.
         */
        public EntitlementParams build() {
            return new EntitlementParams(this);
        }
    }


    /**
     * Copies field by field and never touches the inherited headers, which keep whatever the
     * superclass constructor leaves in them.
     */
    private EntitlementParams(Builder builder) {
        this.mediaId = builder.mediaId;
        this.mediaType = builder.mediaType;
        this.mvpdId = builder.mvpdId;
        this.adobeRequestorId = builder.adobeRequestorId;
        this.adobeResourceId = builder.adobeResourceId;
        this.tokenType = builder.tokenType;
        this.token = builder.token;
        this.minBitrate = builder.minBitrate;
        this.maxBitrate = builder.maxBitrate;
        this.preferredBitrate = builder.preferredBitrate;
        this.zipCode = builder.zipCode;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.affiliateId = builder.affiliateId;
        this.tormezoContentType = builder.tormezoContentType;
        this.tormezoRayFilter = builder.tormezoRayFilter;
        this.adId = builder.adId;
        this.adTrackingEnabled = builder.adTrackingEnabled;
    }

    /**
     * Reads in the exact order writeToParcel writes: the headers map, seven strings, three ints,
     * zipCode, two doubles, four strings, then one byte. Adding, removing or reordering a field
     * must change both methods together, or every later value is read from the wrong position.
     */
    private EntitlementParams(Parcel in) {
        super();
        // ParcelUtil.readParcelMap consumes what ParcelUtil.writeParcelMap wrote first in
        // writeToParcel.
        headers = ParcelUtil.readParcelMap(in);
        mediaId = in.readString();
        mediaType = in.readString();
        mvpdId = in.readString();
        adobeRequestorId = in.readString();
        adobeResourceId = in.readString();
        tokenType = in.readString();
        token = in.readString();
        minBitrate = in.readInt();
        maxBitrate = in.readInt();
        preferredBitrate = in.readInt();
        zipCode = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        affiliateId = in.readString();
        tormezoContentType = in.readString();
        tormezoRayFilter = in.readString();
        adId = in.readString();
        // The boolean travels as a byte, and any non-zero byte reads back as true.
        adTrackingEnabled = in.readByte() != 0;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMvpdId() {
        return mvpdId;
    }

    public void setMvpdId(String mvpdId) {
        this.mvpdId = mvpdId;
    }

    public String getAdobeRequestorId() {
        return adobeRequestorId;
    }

    public void setAdobeRequestorId(String adobeRequestorId) {
        this.adobeRequestorId = adobeRequestorId;
    }

    public String getAdobeResourceId() {
        return adobeResourceId;
    }

    public void setAdobeResourceId(String adobeResourceId) {
        this.adobeResourceId = adobeResourceId;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getMinBitRate() {
        return minBitrate;
    }

    public void setMinBitRate(int minBitrate) {
        this.minBitrate = minBitrate;
    }

    public int getMaxBitRate() {
        return maxBitrate;
    }

    /**
     * Only an upper cap applies: setMaxBitRate(4000) stores 2500 and setMaxBitRate(1800) stores
     * 1800, while negative values pass through unchanged.
     */
    public void setMaxBitRate(int maxBitrate) {
        this.maxBitrate = Math.min(maxBitrate, 2500);
    }

    public int getPreferredBitrate() {
        return preferredBitrate;
    }

    public void setPreferredBitrate(int preferredBitrate) {
        this.preferredBitrate = preferredBitrate;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAffiliateId() {
        return affiliateId;
    }

    public void setAffiliateId(String affiliateId) {
        this.affiliateId = affiliateId;
    }

    public String getTormezoContentType() {
        return tormezoContentType;
    }

    public void setTormezoContentType(String tormezoContentType) {
        this.tormezoContentType = tormezoContentType;
    }

    public String getTormezoRayFilter() {
        return tormezoRayFilter;
    }

    public void setTormezoRayFilter(String tormezoRayFilter) {
        this.tormezoRayFilter = tormezoRayFilter;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public boolean isAdTrackingEnabled() {
        return adTrackingEnabled;
    }

    public void setAdTrackingEnabled(boolean adTrackingEnabled) {
        this.adTrackingEnabled = adTrackingEnabled;
    }

    /**
     * Joins the two doubles through their Java string form and matches the result. -1337.0 gives
     * "-1337.0,-1337.0", which fails because 1337 exceeds both ranges; 51.5 and -0.12 give
     * "51.5,-0.12", which matches. Since the pattern is anchored with ^ and $, find() acts as a
     * full match.
     */
    private static boolean isValidCoordinate(double latitude, double longitude) {
        return PATTERN_COORDINATES.matcher(latitude + "," + longitude).find();
    }

    @Override
    public boolean hasValidParams() {
        // Only null is rejected; an empty mediaId still passes.
        return mediaId != null;
    }

    @Override
    public JSONObject toJson() {
        // Each put replaces any earlier value under the same key.
        JSONObject object = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so null string fields are left
            // out of the object rather than written as JSON null.
            object.put("video_id", mediaId);
            object.put("video_type", mediaType);
            object.put("mvpd", mvpdId);
            object.put("adobe_requestor_id", adobeRequestorId);
            object.put("adobe_resource_id", adobeResourceId);
            object.put("token_type", tokenType);
            object.put("token", token);
            // Bitrates go out as the raw ints stored, whatever their relation to one another.
            object.put("minBitrate", minBitrate);
            object.put("maxBitrate", maxBitrate);
            object.put("prefBitrate", preferredBitrate);
            object.put("zipcode", zipCode);
            // Putting a double throws JSONException for NaN or infinity; the sentinel -1337.0 is
            // written as an ordinary number.
            object.put("latitude", latitude);
            object.put("longitude", longitude);
            object.put("affiliate", affiliateId);
            object.put("tormezo_ct", tormezoContentType);
            object.put("tormezo_ray", tormezoRayFilter);
            object.put("adid", adId);
            // The flag is sent as the string "1" or "0", not as a JSON boolean.
            object.put("tracking", adTrackingEnabled ? "1" : "0");
        } catch (JSONException e) {
            // On failure the error is logged and the object is still returned, holding only the
            // keys put before the failing one, so callers never get null or an exception here.
            Groot.error("Error creating json from EntitlementParams: " + e.getMessage());
        }
        return object;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // headers go first because the Parcel constructor reads them first.
        ParcelUtil.writeParcelMap(dest, headers);
        dest.writeString(mediaId);
        dest.writeString(mediaType);
        dest.writeString(mvpdId);
        dest.writeString(adobeRequestorId);
        dest.writeString(adobeResourceId);
        dest.writeString(tokenType);
        dest.writeString(token);
        dest.writeInt(minBitrate);
        dest.writeInt(maxBitrate);
        dest.writeInt(preferredBitrate);
        dest.writeString(zipCode);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(affiliateId);
        dest.writeString(tormezoContentType);
        dest.writeString(tormezoRayFilter);
        dest.writeString(adId);
        dest.writeByte((byte) (adTrackingEnabled ? 1 : 0));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets subclass instances pass this check. super.equals compares the BaseParams
        // state before any field of this class is examined.
        if (!(o instanceof EntitlementParams) || !super.equals(o)) return false;

        EntitlementParams that = (EntitlementParams) o;

        if (minBitrate != that.minBitrate) return false;
        if (maxBitrate != that.maxBitrate) return false;
        if (preferredBitrate != that.preferredBitrate) return false;
        // Double.compare treats NaN as equal to itself and tells 0.0 apart from -0.0, which agrees
        // with the bit-based hashing in hashCode.
        if (Double.compare(that.latitude, latitude) != 0) return false;
        if (Double.compare(that.longitude, longitude) != 0) return false;
        if (adTrackingEnabled != that.adTrackingEnabled) return false;
        // Each string pair is equal when both are null or when equals holds; a null on one side
        // only fails.
        if (mediaId != null ? !mediaId.equals(that.mediaId) : that.mediaId != null) return false;
        if (mediaType != null ? !mediaType.equals(that.mediaType) : that.mediaType != null)
            return false;
        if (mvpdId != null ? !mvpdId.equals(that.mvpdId) : that.mvpdId != null) return false;
        if (adobeRequestorId != null ? !adobeRequestorId.equals(that.adobeRequestorId) : that.adobeRequestorId != null)
            return false;
        if (adobeResourceId != null ? !adobeResourceId.equals(that.adobeResourceId) : that.adobeResourceId != null)
            return false;
        if (tokenType != null ? !tokenType.equals(that.tokenType) : that.tokenType != null)
            return false;
        if (token != null ? !token.equals(that.token) : that.token != null) return false;
        if (zipCode != null ? !zipCode.equals(that.zipCode) : that.zipCode != null) return false;
        if (affiliateId != null ? !affiliateId.equals(that.affiliateId) : that.affiliateId != null)
            return false;
        if (tormezoContentType != null ? !tormezoContentType.equals(that.tormezoContentType) : that.tormezoContentType != null)
            return false;
        if (tormezoRayFilter != null ? !tormezoRayFilter.equals(that.tormezoRayFilter) : that.tormezoRayFilter != null)
            return false;
        // The last comparison returns directly; reaching it means every earlier field matched.
        return adId != null ? adId.equals(that.adId) : that.adId == null;

    }

    @Override
    public int hashCode() {
        // Starts from the BaseParams hash and mixes in each field with the factor 31, over the
        // same fields equals compares, so equal objects hash alike.
        int result = super.hashCode();
        result = 31 * result + (mediaId != null ? mediaId.hashCode() : 0);
        result = 31 * result + (mediaType != null ? mediaType.hashCode() : 0);
        result = 31 * result + (mvpdId != null ? mvpdId.hashCode() : 0);
        result = 31 * result + (adobeRequestorId != null ? adobeRequestorId.hashCode() : 0);
        result = 31 * result + (adobeResourceId != null ? adobeResourceId.hashCode() : 0);
        result = 31 * result + (tokenType != null ? tokenType.hashCode() : 0);
        result = 31 * result + (token != null ? token.hashCode() : 0);
        result = 31 * result + minBitrate;
        result = 31 * result + maxBitrate;
        result = 31 * result + preferredBitrate;
        result = 31 * result + (zipCode != null ? zipCode.hashCode() : 0);
        long temp;
        // Folds the 64-bit pattern into 32 bits by XOR of its high and low halves; for 0.0 both
        // halves are zero, so it adds 0.
        temp = Double.doubleToLongBits(latitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (affiliateId != null ? affiliateId.hashCode() : 0);
        result = 31 * result + (tormezoContentType != null ? tormezoContentType.hashCode() : 0);
        result = 31 * result + (tormezoRayFilter != null ? tormezoRayFilter.hashCode() : 0);
        result = 31 * result + (adId != null ? adId.hashCode() : 0);
        result = 31 * result + (adTrackingEnabled ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Includes every field of this class, the token value among them, but not the inherited
        // headers.
        return "EntitlementParams{" +
                "mediaId='" + mediaId + '\'' +
                ", mediaType='" + mediaType + '\'' +
                ", mvpdId='" + mvpdId + '\'' +
                ", adobeRequestorId='" + adobeRequestorId + '\'' +
                ", adobeResourceId='" + adobeResourceId + '\'' +
                ", tokenType='" + tokenType + '\'' +
                ", token='" + token + '\'' +
                ", minBitrate=" + minBitrate +
                ", maxBitrate=" + maxBitrate +
                ", preferredBitrate=" + preferredBitrate +
                ", zipCode='" + zipCode + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", affiliateId='" + affiliateId + '\'' +
                ", tormezoContentType='" + tormezoContentType + '\'' +
                ", tormezoRayFilter='" + tormezoRayFilter + '\'' +
                ", adId='" + adId + '\'' +
                ", adTrackingEnabled=" + adTrackingEnabled +
                '}';
    }
}
