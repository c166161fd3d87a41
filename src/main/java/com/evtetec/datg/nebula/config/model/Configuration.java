/*
 * Top-level configuration model: application metadata plus maps of features and web services keyed
 * by name, along with the version, brand and device of the request. The JSON constructor fills
 * only the application data and the two maps; version, brand and device come only through their
 * setters or from a Parcel. writeToParcel and the Parcel constructor must keep the same field
 * order, with the brand carried as its id string.
 */
package com.evtetec.datg.nebula.config.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.util.ParcelUtil;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class Configuration extends BaseModel implements Parcelable {

    public final static String KEY_APPLICATION = "application";
    public final static String KEY_FEATURES = "features";
    public final static String KEY_NAME = "name";
    public final static String KEY_WEB_SERVICES = "webservices";
    @SuppressWarnings("unused")
    public final static String KEY_WEB_SERVICE = "webservice";

    /**
     * The version of the response
     */
    private String version;

    /**
     * The brand used in the request
     */
    private Brand brand = Brand.UNKNOWN;

    /**
     * The device used in the request
     */
    private String device;

    private ApplicationData applicationData;
    /**
     * Keyed by each feature's JSON key, which is also written into the Feature's name field; it is
     * null when the features object is absent or empty.
     */
    private ArrayMap<String, Feature> features;
    private ArrayMap<String, WebService> webServices;

    public static final Creator<Configuration> CREATOR = new Creator<Configuration>() {
        @Override
        public Configuration createFromParcel(Parcel source) {
            return new Configuration(source);
        }

        @Override
        public Configuration[] newArray(int size) {
            return new Configuration[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel writes them: version, brand id, device, application
     * data, features, then web services.
     */
    private Configuration(Parcel in) {
        version = in.readString();
        // The brand travels as getId(), and getBrandFromString accepts every id, so the same
        // constant comes back. UNKNOWN also returns as UNKNOWN, through the default branch, which
        // logs an error.
        brand = Brand.getBrandFromString(in.readString());
        device = in.readString();
        applicationData = (ApplicationData) ParcelUtil.readParcelParcelable(in, ApplicationData.class.getClassLoader());
        features = ParcelUtil.readParcelMap(in);
        webServices = ParcelUtil.readParcelMap(in);
    }

    public Configuration(JSONObject json) {

        try {
            // Application data is built only when the key is present. If its value is JSON null,
            // jsonObject passes null to ApplicationData, whose lookups then leave every field
            // null.
            if (json.has(KEY_APPLICATION)) {
                applicationData = new ApplicationData(jsonObject(json, KEY_APPLICATION));
            }
            // The reflective helper calls each class's JSONObject constructor for every entry and
            // writes the entry's key into the field named by KEY_NAME, so Feature and WebService
            // must keep a field called name. A failure here is caught below and leaves webServices
            // unparsed, while applicationData keeps its value.
            features = getArrayMapFromJsonObject(jsonObject(json, KEY_FEATURES), Feature.class, KEY_NAME);
            webServices = getArrayMapFromJsonObject(jsonObject(json, KEY_WEB_SERVICES), WebService.class, KEY_NAME);
        } catch (JSONException | InvocationTargetException | NoSuchFieldException | NoSuchMethodException | IllegalAccessException | InstantiationException e) {
            // Parsing failures, reflective ones included, are logged rather than rethrown, so
            // callers receive a possibly partial instance instead of an exception.
            Groot.error("Error parsing Configuration: " + e.getMessage());
        }
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public ApplicationData getApplicationData() {
        return applicationData;
    }

    public ArrayMap<String, Feature> getFeatures() {
        return features;
    }

    public ArrayMap<String, WebService> getWebServices() {
        return webServices;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(brand.getId());
        dest.writeString(device);
        ParcelUtil.writeParcelParcelable(dest, applicationData, flags);
        ParcelUtil.writeParcelMap(dest, features);
        ParcelUtil.writeParcelMap(dest, webServices);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Configuration)) return false;

        Configuration that = (Configuration) o;

        if (version != null ? !version.equals(that.version) : that.version != null) return false;
        // Enum constants are singletons, so identity comparison is enough for brand.
        if (brand != that.brand) return false;
        if (device != null ? !device.equals(that.device) : that.device != null) return false;
        if (applicationData != null ? !applicationData.equals(that.applicationData) : that.applicationData != null)
            return false;
        if (features != null ? !features.equals(that.features) : that.features != null)
            return false;
        return webServices != null ? webServices.equals(that.webServices) : that.webServices == null;

    }

    @Override
    public int hashCode() {
        int result = version != null ? version.hashCode() : 0;
        result = 31 * result + (brand != null ? brand.hashCode() : 0);
        result = 31 * result + (device != null ? device.hashCode() : 0);
        result = 31 * result + (applicationData != null ? applicationData.hashCode() : 0);
        result = 31 * result + (features != null ? features.hashCode() : 0);
        result = 31 * result + (webServices != null ? webServices.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Configuration{" +
                "version='" + version + '\'' +
                ", brand=" + brand +
                ", device='" + device + '\'' +
                ", applicationData=" + applicationData +
                ", features=" + features +
                ", webServices=" + webServices +
                '}';
    }
}
