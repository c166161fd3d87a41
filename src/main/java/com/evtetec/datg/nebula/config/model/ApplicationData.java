package com.evtetec.datg.nebula.config.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationData extends BaseModel implements Parcelable {

    /**
     * These are top-level JSON keys, except KEY_LATEST and KEY_REQUIRED, which are read from
     * inside the nested object under KEY_VERSION rather than from the top level.
     */
    public static final String KEY_AUTHOR = "author";
    public static final String KEY_COPYRIGHT = "copyright";
    public static final String KEY_LINK = "link";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_VERSION = "version";
    public static final String KEY_LATEST = "latest";
    public static final String KEY_REQUIRED = "required";

    private String author;
    private String copyright;
    private String link;
    private String supportEmail;
    private String latestVersion;
    private String requiredVersion;

    /**
     * Android's entry point for recreating instances from a Parcel; it delegates to the private
     * Parcel constructor.
     */
    public static final Creator<ApplicationData> CREATOR = new Creator<ApplicationData>() {
        @Override
        public ApplicationData createFromParcel(Parcel source) {
            return new ApplicationData(source);
        }

        @Override
        public ApplicationData[] newArray(int size) {
            return new ApplicationData[size];
        }
    };

    /**
     * Reads the strings in exactly the order writeToParcel writes them; reordering either side
     * shifts every value into the wrong field.
     */
    private ApplicationData(Parcel in) {
        author = in.readString();
        copyright = in.readString();
        link = in.readString();
        supportEmail = in.readString();
        latestVersion = in.readString();
        requiredVersion = in.readString();
    }

    /**
     * Any key that is missing or JSON null leaves its field null. A JSONException is logged and
     * stops parsing, so fields read before it keep their values and later ones stay null. One
     * cause is a value under KEY_VERSION that is not an object.
     */
    public ApplicationData(JSONObject json) {
        try {
            author = jsonString(json, KEY_AUTHOR);
            copyright = jsonString(json, KEY_COPYRIGHT);
            link = jsonString(json, KEY_LINK);
            supportEmail = jsonString(json, KEY_EMAIL);

            // The version block is optional; without it both version strings stay null. For
            // {"version":{"latest":"2.1"}}, latestVersion becomes "2.1" and requiredVersion stays
            // null.
            JSONObject version = jsonObject(json, KEY_VERSION);
            if (version != null) {
                latestVersion = jsonString(version, KEY_LATEST);
                requiredVersion = jsonString(version, KEY_REQUIRED);
            }
        } catch (JSONException e) {
            Groot.error("Error parsing ApplicationData: " + e.getMessage());
        }
    }

    public String getAuthor() {
        return author;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getLink() {
        return link;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getRequiredVersion() {
        return requiredVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(author);
        dest.writeString(copyright);
        dest.writeString(link);
        dest.writeString(supportEmail);
        dest.writeString(latestVersion);
        dest.writeString(requiredVersion);
    }

    /**
     * Compares all six fields with null awareness, so two nulls count as equal; the last field's
     * result is returned directly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ApplicationData)) return false;

        ApplicationData that = (ApplicationData) o;

        if (author != null ? !author.equals(that.author) : that.author != null) return false;
        if (copyright != null ? !copyright.equals(that.copyright) : that.copyright != null)
            return false;
        if (link != null ? !link.equals(that.link) : that.link != null) return false;
        if (supportEmail != null ? !supportEmail.equals(that.supportEmail) : that.supportEmail != null)
            return false;
        if (latestVersion != null ? !latestVersion.equals(that.latestVersion) : that.latestVersion != null)
            return false;
        return requiredVersion != null ? requiredVersion.equals(that.requiredVersion) : that.requiredVersion == null;

    }

    /**
     * Combines the same fields that equals uses, multiplying by 31 at each step, with null
     * contributing 0, so an instance whose fields are all null hashes to 0.
     */
    @Override
    public int hashCode() {
        int result = author != null ? author.hashCode() : 0;
        result = 31 * result + (copyright != null ? copyright.hashCode() : 0);
        result = 31 * result + (link != null ? link.hashCode() : 0);
        result = 31 * result + (supportEmail != null ? supportEmail.hashCode() : 0);
        result = 31 * result + (latestVersion != null ? latestVersion.hashCode() : 0);
        result = 31 * result + (requiredVersion != null ? requiredVersion.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ApplicationData{" +
                "author='" + author + '\'' +
                ", copyright='" + copyright + '\'' +
                ", link='" + link + '\'' +
                ", supportEmail='" + supportEmail + '\'' +
                ", latestVersion='" + latestVersion + '\'' +
                ", requiredVersion='" + requiredVersion + '\'' +
                '}';
    }
}
