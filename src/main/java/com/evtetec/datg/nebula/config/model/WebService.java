/*
 * Holds one web service endpoint description: the Accept and Content-Type header values, the URL
 * and the HTTP method, read from a JSON object through the BaseModel helpers, plus a name that
 * only setName or a parcel supplies. The content type is reduced to the ContentType enum when
 * parsed, while accept stays a raw string. Instances are passed as Parcelables, written by
 * writeToParcel and rebuilt by the private Parcel constructor through CREATOR, so those two must
 * keep the same field order.
 */
package com.evtetec.datg.nebula.config.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.util.ParcelUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WebService extends BaseModel implements Parcelable {

    private static final String KEY_HEADER = "header";
    private static final String KEY_ACCEPT = "Accept";
    private static final String KEY_CONTENT_TYPE = "Content-Type";
    private static final String KEY_URL = "url";
    private static final String KEY_VALUE = "value";
    private static final String KEY_METHOD = "method";
    private static final String CONTENT_TYPE_JSON = "application/json";
    private static final String CONTENT_TYPE_XML = "application/xml";

    private String name;

    private String url;

    private String method;

    private ContentType contentType;

    private String accept;

    /**
     * Expects the shape {header: {Accept, Content-Type}, url: {value, method}}. If any read throws
     * JSONException, the error is logged through Groot, the fields assigned before that point keep
     * their values, and the rest stay null.
     */
    public WebService(JSONObject json) {
        try {
            JSONObject header = jsonObject(json, KEY_HEADER);
            accept = jsonString(header, KEY_ACCEPT);

            String contentType = jsonString(header, KEY_CONTENT_TYPE);
            this.contentType = ContentType.getContentTypeFromString(contentType);

            JSONObject urlObject = jsonObject(json, KEY_URL);
            url = jsonString(urlObject, KEY_VALUE);
            method = jsonString(urlObject, KEY_METHOD);
        } catch (JSONException e) {
            Groot.error("Error parsing WebService: " + e.getMessage());
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (name, accept, url, method, then
     * the enum as an int); reordering either side scrambles the strings.
     */
    private WebService(Parcel in) {
        name = in.readString();
        accept = in.readString();
        url = in.readString();
        method = in.readString();
        contentType = ParcelUtil.readParcelEnum(in, ContentType.class);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public String getAccept() {
        return accept;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(accept);
        dest.writeString(url);
        dest.writeString(method);
        // Stored as the constant's ordinal, or -1 for null, so reordering ContentType's constants
        // changes what an already written parcel decodes to.
        ParcelUtil.writeParcelEnum(dest, contentType);
    }

    /**
     * Compares name, url, method and contentType. Accept is left out here and in hashCode, so two
     * services differing only in Accept are equal and hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WebService)) return false;

        WebService webService = (WebService) o;

        if (name != null ? !name.equals(webService.name) : webService.name != null) return false;
        if (url != null ? !url.equals(webService.url) : webService.url != null) return false;
        if (method != null ? !method.equals(webService.method) : webService.method != null)
            return false;
        return contentType == webService.contentType;

    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (method != null ? method.hashCode() : 0);
        result = 31 * result + (contentType != null ? contentType.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "WebService{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", method='" + method + '\'' +
                ", contentType=" + contentType +
                '}';
    }

    public static enum ContentType {
        JSON,
        XML,
        URL_ENCODED;


        /**
         * Maps an exact media type string to a constant: "application/json" gives JSON,
         * "application/xml" gives XML, and anything else, such as "text/xml" or the empty string,
         * gives URL_ENCODED. Matching is case-sensitive because it is a String switch.
         */
        public static ContentType getContentTypeFromString(String type) {
            switch (nullGuard(type)) {
                case CONTENT_TYPE_JSON:
                    return JSON;
                case CONTENT_TYPE_XML:
                    return XML;
                case "":
                default:
                    return URL_ENCODED;
            }
        }
    }

    public static final Parcelable.Creator<WebService> CREATOR = new Parcelable.Creator<WebService>() {
        public WebService createFromParcel(Parcel source) {
            return new WebService(source);
        }

        public WebService[] newArray(int size) {
            return new WebService[size];
        }
    };
}
