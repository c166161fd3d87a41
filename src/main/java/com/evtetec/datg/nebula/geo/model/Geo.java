/*
 * Turns a geolocation response into one model: a user block with the allow decision, location and
 * network details, a local time with its zone offset and a nested Error; a server time; and a map
 * of Affiliate entries from which one current affiliate is chosen. The JSON constructor does all
 * parsing and selection in a single pass. The Parcel constructor and writeToParcel mirror each
 * other field by field, using -1 and the empty string as markers for absent dates and zone.
 * Latitude and longitude are never read from JSON and change only through their setters.
 */
package com.evtetec.datg.nebula.geo.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;
import com.evtetec.datg.nebula.config.util.ParcelUtil;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Geo extends BaseModel implements Parcelable {

    /**
     * The JSON constructor sets only PASSED or FAILED, and only when a user object exists;
     * otherwise status stays null.
     */
    public enum Status {
        UNKNOWN,
        FAILED,
        PASSED
    }

    private static final String KEY_AFFILIATES = "affiliates";
    private static final String KEY_AFFILIATE = "affiliate";
    private static final String KEY_ALLOWED = "allowed";
    private static final String KEY_BANDWIDTH = "bandwidth";
    private static final String KEY_CITY = "city";
    private static final String KEY_STATE = "state";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_ZIP_CODE = "zipcode";
    private static final String KEY_IP = "ip";
    private static final String KEY_ISP = "isp";
    private static final String KEY_PROXY = "proxy";
    private static final String KEY_USER_AGENT = "useragent";
    private static final String KEY_XFF = "xff";
    private static final String KEY_TIME = "time";
    /**
     * Shares the "id" key with KEY_ID. This one is read from the user object, while KEY_ID is
     * passed to the affiliate map builder.
     */
    private static final String KEY_SW_ID = "id";
    private static final String KEY_ERROR = "error";
    private static final String KEY_USER = "user";
    private static final String KEY_SERVER = "server";
    private static final String KEY_ID = "id";

    private ArrayMap<String, Affiliate> affiliates;
    private Status status;
    private boolean userAllowed;
    private String bandwidth;
    private String city;
    private String state;
    private String country;
    private String zipCode;
    /**
     * Neither constructor fills latitude or longitude from JSON. They stay 0.0 until their setters
     * are called, but they still travel through the parcel.
     */
    private double latitude;
    private double longitude;
    private String ipAddress;
    private String isp;
    private String proxy;
    private String userAgent;
    private String xff;
    private String swId;
    private Date serverTime;
    private Date localTime;
    /**
     * Built from the offset suffix of the user time string. It stays null when there is no time or
     * when the string ends with a space.
     */
    private TimeZone timeZone;
    /**
     * Once the JSON constructor finishes without an exception this is never null, because
     * selection starts from an empty Affiliate. It stays null if an exception is thrown before the
     * selection step.
     */
    private Affiliate currentAffiliate;
    private Error error;


    /**
     * All parsing runs top to bottom inside one try, so any caught exception is logged and stops
     * the rest. Fields after the failure keep their defaults, and a failure before the affiliate
     * step leaves both affiliates and currentAffiliate null.
     */
    public Geo(JSONObject jsonObject) {

        try {

            JSONObject user = jsonObject(jsonObject, KEY_USER);
            if (user != null) {
                this.userAllowed = jsonBoolean(user, KEY_ALLOWED);
                // status is derived from the allowed flag.
                this.status = userAllowed ? Status.PASSED : Status.FAILED;
                this.bandwidth = jsonString(user, KEY_BANDWIDTH);
                this.city = jsonString(user, KEY_CITY);
                this.state = jsonString(user, KEY_STATE);
                this.country = jsonString(user, KEY_COUNTRY);
                this.zipCode = jsonString(user, KEY_ZIP_CODE);
                this.ipAddress = jsonString(user, KEY_IP);
                this.isp = jsonString(user, KEY_ISP);
                this.proxy = jsonString(user, KEY_PROXY);
                this.userAgent = jsonString(user, KEY_USER_AGENT);
                // optJSONObject returns null instead of throwing when xff is missing or is not an
                // object.
                JSONObject xff = user.optJSONObject(KEY_XFF);
                if (xff != null) {
                    this.xff = jsonString(xff, KEY_IP); // default to reading the ip value if the xff header is represented
                }
                this.swId = jsonString(user, KEY_SW_ID);
                String time = jsonString(user, KEY_TIME);
                if (time != null) {
                    // Holding the DATE_FORMAT lock keeps concurrent constructors from parsing with
                    // it at the same time.
                    synchronized (DATE_FORMAT) { this.localTime = DATE_FORMAT.parse(time); }
                    // the zone offset follows the last space in the time string
                    int indexOfSpaceThenZone = time.lastIndexOf((int) ' ') + 1;
                    // For a time ending in " -0500", the index points past that space, the suffix
                    // is "-0500" and the zone ID becomes "GMT-0500". With no space at all,
                    // lastIndexOf gives -1, so the index is 0 and the whole string is used. A
                    // trailing space makes the index equal the length, and the zone is left null.
                    if (indexOfSpaceThenZone < time.length()) {
                        String zoneString = time.substring(indexOfSpaceThenZone);
                        // TimeZone.getTimeZone falls back to GMT for an ID it cannot understand,
                        // so a malformed suffix yields GMT rather than an exception.
                        this.timeZone = TimeZone.getTimeZone("GMT" + zoneString);
                    }
                }
                JSONObject errorJSON = jsonObject(user, KEY_ERROR);
                if (errorJSON != null) {
                    // The nested error is parsed only inside a user object. Error's own
                    // constructor catches its JSONException, so a bad error block does not abort
                    // this parse.
                    this.error = new Error(errorJSON);
                }
            }

            JSONObject server = jsonObject(jsonObject, KEY_SERVER);
            // Server time is independent of the user block and is parsed under the same lock.
            if (server != null && jsonString(server, KEY_TIME) != null) {
                synchronized (DATE_FORMAT) { this.serverTime = DATE_FORMAT.parse(jsonString(server, KEY_TIME)); }
            }
            JSONObject affiliatesJSON = jsonObject(jsonObject, KEY_AFFILIATES);
            this.affiliates = getArrayMapFromJsonObject(affiliatesJSON, Affiliate.class, KEY_AFFILIATE, KEY_ID);

            // select the current affiliate
            this.currentAffiliate = new Affiliate(new JSONObject()); // start with an empty affiliate
            // Takes the entry at index 0, and only if its channel is unavailable scans from index
            // 0 for the first available one. If none is available, the index-0 entry stays. For
            // availability [false, false, true] the third entry wins, and for [false, false] the
            // first is kept. ArrayMap orders entries by key hash, so index 0 need not be the first
            // affiliate in the JSON.
            if (affiliates != null && affiliates.size() > 0) {
                this.currentAffiliate = affiliates.valueAt(0);
                if (!currentAffiliate.isChannelAvailable()) { // if the default affiliate isChannelAvailable == false
                    // make a second pass looking for an affiliate where isChannelAvailable == true
                    for (int index = 0; index < affiliates.size(); index++) {
                        Affiliate affiliate = affiliates.valueAt(index);
                        if (affiliate.isChannelAvailable()) {
                            this.currentAffiliate = affiliate;
                            break; // exit the loop as soon as we find one
                        }
                    }
                }
            }

        } catch (JSONException | ParseException | InvocationTargetException | NoSuchFieldException | InstantiationException | NoSuchMethodException | IllegalAccessException exception) {
            Groot.error("Error parsing Geo: " + exception.getMessage());
        }

    }

    private Geo(Parcel in) {

        // Must read in exactly the order writeToParcel writes. Each marker is undone here: -1
        // becomes a null Date, and an empty zone ID becomes a null TimeZone.
        this.affiliates = ParcelUtil.readParcelMap(in);
        this.status = ParcelUtil.readParcelEnum(in, Status.class);
        this.userAllowed = in.readByte() != 0;
        this.bandwidth = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.country = in.readString();
        this.zipCode = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.ipAddress = in.readString();
        this.isp = in.readString();
        this.proxy = in.readString();
        this.userAgent = in.readString();
        this.xff = in.readString();
        this.swId = in.readString();
        long serverTimeLong = in.readLong();
        this.serverTime = serverTimeLong == -1 ? null : new Date(serverTimeLong);
        long localTimeLong = in.readLong();
        this.localTime = localTimeLong == -1 ? null : new Date(localTimeLong);
        String timeZoneID = in.readString();
        // writeToParcel writes the empty string for a missing zone, so that value, not null, marks
        // absence.
        this.timeZone = timeZoneID.equals("") ? null : TimeZone.getTimeZone(timeZoneID);
        this.currentAffiliate = (Affiliate) ParcelUtil.readParcelParcelable(in, Affiliate.class.getClassLoader());
        this.error = (Error) ParcelUtil.readParcelParcelable(in, Error.class.getClassLoader());
    }

    public ArrayMap<String, Affiliate> getAffiliates() {
        return affiliates;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isUserAllowed() {
        return userAllowed;
    }

    public String getBandwidth() {
        return bandwidth;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * Returns the primitive boxed as a Double, so the result is never null and is 0.0 until a
     * setter is called.
     */
    public Double getLatitude() {
        return latitude;
    }

    /**
     * Unboxes into the primitive field, so the argument must not be null.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getIsp() {
        return isp;
    }

    public String getProxy() {
        return proxy;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getXff() {
        return xff;
    }

    public String getSwId() {
        return swId;
    }

    public Date getServerTime() {
        return serverTime;
    }

    public Date getLocalTime() {
        return localTime;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public Affiliate getCurrentAffiliate() {
        return currentAffiliate;
    }

    public Error getError() {
        return error;
    }

    /**
     * Validity is the allowed flag alone, so a Geo parsed without a user object reports false.
     */
    @Override
    public boolean isValid() {
        return userAllowed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        ParcelUtil.writeParcelMap(dest, this.affiliates);
        ParcelUtil.writeParcelEnum(dest, this.status);
        dest.writeByte(this.userAllowed ? (byte) 1 : (byte) 0);
        dest.writeString(this.bandwidth);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.country);
        dest.writeString(this.zipCode);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.ipAddress);
        dest.writeString(this.isp);
        dest.writeString(this.proxy);
        dest.writeString(this.userAgent);
        dest.writeString(this.xff);
        dest.writeString(this.swId);
        // writeLong cannot carry null, so absent dates are written as -1, which the Parcel
        // constructor maps back to null.
        dest.writeLong(this.serverTime != null ? this.serverTime.getTime() : -1);
        dest.writeLong(this.localTime != null ? this.localTime.getTime() : -1);
        // A present zone is written as its ID, which the reader passes back to
        // TimeZone.getTimeZone; a missing one is written as the empty string.
        dest.writeString(this.timeZone != null ? this.timeZone.getID() : "");
        ParcelUtil.writeParcelParcelable(dest, this.currentAffiliate, flags);
        ParcelUtil.writeParcelParcelable(dest, this.error, flags);
    }


    public static final Creator<Geo> CREATOR = new Creator<Geo>() {
        @Override
        public Geo createFromParcel(Parcel source) {
            return new Geo(source);
        }

        @Override
        public Geo[] newArray(int size) {
            return new Geo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Geo geo = (Geo) o;

        if (userAllowed != geo.userAllowed) return false;
        // Double.compare makes NaN equal NaN and 0.0 differ from -0.0, which matches the
        // doubleToLongBits hashing below.
        if (Double.compare(geo.latitude, latitude) != 0) return false;
        if (Double.compare(geo.longitude, longitude) != 0) return false;
        // The affiliate maps compare entry by entry, using Affiliate.equals for the values.
        if (affiliates != null ? !affiliates.equals(geo.affiliates) : geo.affiliates != null)
            return false;
        if (status != geo.status) return false;
        if (bandwidth != null ? !bandwidth.equals(geo.bandwidth) : geo.bandwidth != null)
            return false;
        if (city != null ? !city.equals(geo.city) : geo.city != null) return false;
        if (state != null ? !state.equals(geo.state) : geo.state != null) return false;
        if (country != null ? !country.equals(geo.country) : geo.country != null) return false;
        if (zipCode != null ? !zipCode.equals(geo.zipCode) : geo.zipCode != null) return false;
        if (ipAddress != null ? !ipAddress.equals(geo.ipAddress) : geo.ipAddress != null)
            return false;
        if (isp != null ? !isp.equals(geo.isp) : geo.isp != null) return false;
        if (proxy != null ? !proxy.equals(geo.proxy) : geo.proxy != null) return false;
        if (userAgent != null ? !userAgent.equals(geo.userAgent) : geo.userAgent != null)
            return false;
        if (xff != null ? !xff.equals(geo.xff) : geo.xff != null) return false;
        if (swId != null ? !swId.equals(geo.swId) : geo.swId != null) return false;
        if (serverTime != null ? !serverTime.equals(geo.serverTime) : geo.serverTime != null)
            return false;
        if (localTime != null ? !localTime.equals(geo.localTime) : geo.localTime != null)
            return false;
        if (timeZone != null ? !timeZone.equals(geo.timeZone) : geo.timeZone != null) return false;
        if (currentAffiliate != null ? !currentAffiliate.equals(geo.currentAffiliate) : geo.currentAffiliate != null)
            return false;
        return error != null ? error.equals(geo.error) : geo.error == null;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Hashes the same fields as equals. Each double is folded from its 64-bit pattern into an
        // int by XORing its high and low halves.
        result = affiliates != null ? affiliates.hashCode() : 0;
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (userAllowed ? 1 : 0);
        result = 31 * result + (bandwidth != null ? bandwidth.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        result = 31 * result + (zipCode != null ? zipCode.hashCode() : 0);
        temp = Double.doubleToLongBits(latitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (ipAddress != null ? ipAddress.hashCode() : 0);
        result = 31 * result + (isp != null ? isp.hashCode() : 0);
        result = 31 * result + (proxy != null ? proxy.hashCode() : 0);
        result = 31 * result + (userAgent != null ? userAgent.hashCode() : 0);
        result = 31 * result + (xff != null ? xff.hashCode() : 0);
        result = 31 * result + (swId != null ? swId.hashCode() : 0);
        result = 31 * result + (serverTime != null ? serverTime.hashCode() : 0);
        result = 31 * result + (localTime != null ? localTime.hashCode() : 0);
        result = 31 * result + (timeZone != null ? timeZone.hashCode() : 0);
        result = 31 * result + (currentAffiliate != null ? currentAffiliate.hashCode() : 0);
        result = 31 * result + (error != null ? error.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The nested affiliates, current affiliate and error print through their own toString
        // methods.
        return "Geo{" +
                "affiliates=" + affiliates +
                ", status=" + status +
                ", userAllowed=" + userAllowed +
                ", bandwidth='" + bandwidth + '\'' +
                ", city='" + city + '\'' +
                ", state='" + state + '\'' +
                ", country='" + country + '\'' +
                ", zipCode='" + zipCode + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", ipAddress='" + ipAddress + '\'' +
                ", isp='" + isp + '\'' +
                ", proxy='" + proxy + '\'' +
                ", userAgent='" + userAgent + '\'' +
                ", xff='" + xff + '\'' +
                ", swId='" + swId + '\'' +
                ", serverTime=" + serverTime +
                ", localTime=" + localTime +
                ", timeZone=" + timeZone +
                ", currentAffiliate=" + currentAffiliate +
                ", error=" + error +
                '}';
    }
}
