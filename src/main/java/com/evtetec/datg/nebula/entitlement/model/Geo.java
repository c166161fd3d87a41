/*
 * Builds a Parcelable record of the user's location and access result from a JSON response. The
 * "user" object supplies the allowed flag, address and client fields, and a local time with its
 * offset; the "server" object supplies the server time; the "affiliates" object becomes a keyed
 * map whose first entry is the current affiliate. Status and isValid both come from the allowed
 * flag, so a response without a user object gives an invalid instance whose status is null.
 * Latitude and longitude are never read from JSON and come only from the setters or a parcel.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.evtetec.datg.nebula.entitlement.model;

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

/**
 * Holds the user's geo location data as well as other information and provides the main service status.
 */
@SuppressWarnings("unused")
public class Geo extends BaseModel implements Parcelable {

    private static final String KEY_USER = "user";
    private static final String KEY_SERVER = "server";
    private static final String KEY_AFFILIATES = "affiliates";
    private static final String KEY_ALLOWED = "allowed";
    private static final String KEY_BANDWIDTH = "bandwidth";
    private static final String KEY_CITY = "city";
    private static final String KEY_STATE = "state";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_ZIP_CODE = "zipcode";
    private static final String KEY_IP = "ip";
    private static final String KEY_PROXY = "proxy";
    private static final String KEY_USER_AGENT = "useragent";
    private static final String KEY_XFF = "xff";
    private static final String KEY_ID = "id";
    private static final String KEY_TIME = "time";
    private static final String KEY_AFFILIATE = "affiliate";
    private static final String KEY_SW_ID = "id";

    /**
     * The JSON constructor never picks UNKNOWN: it sets PASSED or FAILED from the allowed flag,
     * and otherwise leaves status null.
     */
    public enum Status {
        UNKNOWN, FAILED, PASSED
    }

    /**
     * Built from the "affiliates" object with "id" as the key field. It may be null, which the
     * constructor checks before reading it.
     */
    private ArrayMap<String, Affiliate> affiliates;
    private Status status;
    private boolean userAllowed;
    private String bandwidth;
    private String city;
    private String state;
    private String country;
    private String zipCode;
    /**
     * Both stay 0.0 after JSON parsing because no key is read for them. Only the setters and the
     * Parcel constructor assign them.
     */
    private double latitude;
    private double longitude;
    private String ipAddress;
    private String proxy;
    private String userAgent;
    private String xff;
    private String swId;
    /**
     * Null when the matching JSON time is absent.
     */
    private Date serverTime;
    private Date localTime;
    /**
     * Built from "GMT" plus the text after the last space of the user time. It stays null when
     * there is no user time.
     */
    private TimeZone timeZone;
    /**
     * Starts as an Affiliate from an empty JSON object and is replaced by the first map entry when
     * there is one. It is null only when parsing throws before that step.
     */
    private Affiliate currentAffiliate;

    /**
     * Every failed lookup or date parse is caught and logged, so the object is still built but
     * keeps only the fields set before the failing step. For example, an unparseable user time
     * leaves serverTime, affiliates and currentAffiliate null.
     */
    public Geo(JSONObject jsonObject) {
        try {
            JSONObject user = jsonObject(jsonObject, KEY_USER);
            if (user != null) {
                userAllowed = jsonBoolean(user, KEY_ALLOWED);
                // Status is assigned only here, so it matches userAllowed whenever a user object
                // is present.
                status = userAllowed ? Status.PASSED : Status.FAILED;
                bandwidth = jsonString(user, KEY_BANDWIDTH);
                city = jsonString(user, KEY_CITY);
                state = jsonString(user, KEY_STATE);
                country = jsonString(user, KEY_COUNTRY);
                zipCode = jsonString(user, KEY_ZIP_CODE);
                ipAddress = jsonString(user, KEY_IP);
                proxy = jsonString(user, KEY_PROXY);
                userAgent = jsonString(user, KEY_USER_AGENT);

                if (jsonObject(user, KEY_XFF) != null) {
                    // xff is filled only when the user object holds an "xff" object, from that
                    // object's "ip" string.
                    xff = jsonString(jsonObject(user, KEY_XFF), KEY_IP);
                }
                swId = jsonString(user, KEY_ID);
                String time = jsonString(user, KEY_TIME);
                if (time != null) {
                    // The parse runs while holding the DATE_FORMAT monitor, the same lock taken
                    // for the server time below, so these parses never use the formatter at the
                    // same moment.
                    synchronized (DATE_FORMAT) { localTime = DATE_FORMAT.parse(time); }
                    // the offset follows the last space of the time string
                    int tzIndex = time.lastIndexOf(' ') + 1;
                    // With a time ending in " -0500", tzIndex lands just past the last space and
                    // the zone becomes GMT-0500. With no space, tzIndex is 0 and the whole string
                    // follows "GMT". A trailing space makes tzIndex equal the length, so timeZone
                    // stays null. Text that TimeZone cannot read yields the GMT zone.
                    if (tzIndex < time.length()) {
                        this.timeZone = TimeZone.getTimeZone("GMT" + time.substring(tzIndex));
                    }
                }
            }

            JSONObject server = jsonObject(jsonObject, KEY_SERVER);
            if (server != null && jsonString(server, KEY_TIME) != null) {
                // A server object without a time leaves serverTime unset.
                synchronized (DATE_FORMAT) { serverTime = DATE_FORMAT.parse(jsonString(server, KEY_TIME)); }
            }

            // The map is built from the "affiliates" object, using "affiliate" and "id" as the
            // entry keys. A missing object can leave it null.
            affiliates = getArrayMapFromJsonObject(jsonObject(jsonObject, KEY_AFFILIATES), Affiliate.class, KEY_AFFILIATE, "id");
            // The placeholder is set before the check, so currentAffiliate is non-null even when
            // the map is null or empty.
            currentAffiliate = new Affiliate(new JSONObject());
            if (affiliates != null && affiliates.size() > 0) {
                // Index 0 follows the ArrayMap's internal ordering by key hash, not the order of
                // the entries in the JSON.
                currentAffiliate = affiliates.valueAt(0);
            }
        } catch (JSONException | ParseException | InvocationTargetException | NoSuchFieldException | InstantiationException | NoSuchMethodException | IllegalAccessException e) {
            // Only the exception message is logged. The fields already filled are kept.
            Groot.error("Error parsing Geo: " + e.getMessage());
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing one side without
     * the other shifts every later read. A -1 long restores a null date and an empty string
     * restores a null time zone.
     */
    @SuppressWarnings("unchecked")
    private Geo(Parcel in) {
        affiliates = ParcelUtil.readParcelMap(in);
        status = ParcelUtil.readParcelEnum(in, Geo.Status.class);
        userAllowed = in.readByte() != 0;
        bandwidth = in.readString();
        city = in.readString();
        state = in.readString();
        country = in.readString();
        zipCode = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        ipAddress = in.readString();
        proxy = in.readString();
        userAgent = in.readString();
        xff = in.readString();
        swId = in.readString();
        long tmpServerTime = in.readLong();
        serverTime = tmpServerTime == -1 ? null : new Date(tmpServerTime);
        long tmpLocalTime = in.readLong();
        localTime = tmpLocalTime == -1 ? null : new Date(tmpLocalTime);
        String timeZoneId = in.readString();
        timeZone = timeZoneId.equals("") ? null : TimeZone.getTimeZone(timeZoneId);
        currentAffiliate = (Affiliate) ParcelUtil.readParcelParcelable(in, Affiliate.class.getClassLoader());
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
     * The primitive is boxed, so this never returns null. An unset value reads as 0.0.
     */
    public Double getLatitude() {
        return latitude;
    }

    /**
     * The argument is unboxed into a primitive, so passing null throws NullPointerException. The
     * same holds for setLongitude.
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

    /**
     * Validity is the allowed flag alone. A response with no user object, or with allowed false,
     * is invalid whatever else it holds.
     */
    @Override
    public boolean isValid() {
        return userAllowed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null dates are written as -1 and a null zone as an empty string, the markers the Parcel
     * constructor checks for. The order here is the contract that constructor reads by.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtil.writeParcelMap(dest, affiliates);
        ParcelUtil.writeParcelEnum(dest, status);
        dest.writeByte((byte) (userAllowed ? 1 : 0));
        dest.writeString(bandwidth);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(country);
        dest.writeString(zipCode);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(ipAddress);
        dest.writeString(proxy);
        dest.writeString(userAgent);
        dest.writeString(xff);
        dest.writeString(swId);
        dest.writeLong(serverTime != null ? serverTime.getTime() : -1);
        dest.writeLong(localTime != null ? localTime.getTime() : -1);
        // The zone is sent as its ID and rebuilt with TimeZone.getTimeZone when read back.
        dest.writeString(timeZone != null ? timeZone.getID() : "");
        ParcelUtil.writeParcelParcelable(dest, currentAffiliate, flags);
    }

    public static final Parcelable.Creator<Geo> CREATOR = new Parcelable.Creator<Geo>() {
        public Geo createFromParcel(Parcel source) {
            return new Geo(source);
        }

        public Geo[] newArray(int size) {
            return new Geo[size];
        }
    };

    /**
     * Compares every field and accepts subclasses through instanceof. Double.compare treats NaN as
     * equal to itself and 0.0 as different from -0.0, which matches the bit-based hashing in
     * hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Geo)) return false;

        Geo geo = (Geo) o;

        if (userAllowed != geo.userAllowed) return false;
        if (Double.compare(geo.latitude, latitude) != 0) return false;
        if (Double.compare(geo.longitude, longitude) != 0) return false;
        if (affiliates != null ? !affiliates.equals(geo.affiliates) : geo.affiliates != null)
            return false;
        if (status != geo.status) return false;
        if (bandwidth != null ? !bandwidth.equals(geo.bandwidth) : geo.bandwidth != null) return false;
        if (city != null ? !city.equals(geo.city) : geo.city != null) return false;
        if (state != null ? !state.equals(geo.state) : geo.state != null) return false;
        if (country != null ? !country.equals(geo.country) : geo.country != null) return false;
        if (zipCode != null ? !zipCode.equals(geo.zipCode) : geo.zipCode != null) return false;
        if (ipAddress != null ? !ipAddress.equals(geo.ipAddress) : geo.ipAddress != null)
            return false;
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
        return currentAffiliate != null ? currentAffiliate.equals(geo.currentAffiliate) : geo.currentAffiliate == null;
    }

    /**
     * Folds the same fields that equals compares, using multiplier 31, so equal objects hash
     * alike. Each double is reduced to an int by XOR of the two halves of its 64-bit pattern.
     */
    @Override
    public int hashCode() {
        int result = affiliates != null ? affiliates.hashCode() : 0;
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (userAllowed ? 1 : 0);
        result = 31 * result + (bandwidth != null ? bandwidth.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        result = 31 * result + (zipCode != null ? zipCode.hashCode() : 0);
        long latitudeBits = Double.doubleToLongBits(latitude);
        result = 31 * result + (int) (latitudeBits ^ (latitudeBits >>> 32));
        long longitudeBits = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (longitudeBits ^ (longitudeBits >>> 32));
        result = 31 * result + (ipAddress != null ? ipAddress.hashCode() : 0);
        result = 31 * result + (proxy != null ? proxy.hashCode() : 0);
        result = 31 * result + (userAgent != null ? userAgent.hashCode() : 0);
        result = 31 * result + (xff != null ? xff.hashCode() : 0);
        result = 31 * result + (swId != null ? swId.hashCode() : 0);
        result = 31 * result + (serverTime != null ? serverTime.hashCode() : 0);
        result = 31 * result + (localTime != null ? localTime.hashCode() : 0);
        result = 31 * result + (timeZone != null ? timeZone.hashCode() : 0);
        result = 31 * result + (currentAffiliate != null ? currentAffiliate.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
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
                ", proxy='" + proxy + '\'' +
                ", userAgent='" + userAgent + '\'' +
                ", xff='" + xff + '\'' +
                ", swId='" + swId + '\'' +
                ", serverTime=" + serverTime +
                ", localTime=" + localTime +
                ", timeZone=" + timeZone +
                ", currentAffiliate=" + currentAffiliate +
                '}';
    }
}
