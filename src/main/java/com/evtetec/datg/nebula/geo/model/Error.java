/*
 * Wraps an error object from a JSON payload as a code, a message and a Type derived from the code,
 * and makes it Parcelable. Both constructors fill the same three fields. The JSON one derives type
 * through getTypeFromCode, while the Parcel one reads the stored type back instead of recomputing
 * it.
 */
package com.evtetec.datg.nebula.geo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtetec.datg.groot.Groot;
import com.evtetec.datg.nebula.config.model.BaseModel;
import com.evtetec.datg.nebula.config.util.ParcelUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Error extends BaseModel implements Parcelable {

    private static final String KEY_CODE = "code";
    private static final String KEY_MESSAGE = "message";

    public enum Type {
        PROXY,
        OUT_OF_COUNTRY
    }

    private String code;
    private String message;
    private Type type;


    /**
     * If reading code or message throws, the exception is only logged and type is never derived,
     * so it stays null.
     */
    public Error(JSONObject jsonObject) {

        try {
            this.code = jsonString(jsonObject, KEY_CODE);
            this.message = jsonString(jsonObject, KEY_MESSAGE);
            this.type = getTypeFromCode(this.code);
        } catch (JSONException exception) {
            Groot.error("Error parsing Error Json: " + exception.getMessage());
        }
    }

    /**
     * Reads code, message and type in the same order writeToParcel writes them.
     */
    private Error(Parcel in) {

        this.code = in.readString();
        this.message = in.readString();
        this.type = ParcelUtil.readParcelEnum(in, Type.class);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Type getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.code);
        dest.writeString(this.message);
        ParcelUtil.writeParcelEnum(dest, this.type);
    }


    public static final Creator<Error> CREATOR = new Creator<Error>() {
        @Override
        public Error createFromParcel(Parcel source) {
            return new Error(source);
        }

        @Override
        public Error[] newArray(int size) {
            return new Error[size];
        }
    };

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Error error = (Error) o;

        if (code != null ? !code.equals(error.code) : error.code != null) return false;
        if (message != null ? !message.equals(error.message) : error.message != null) return false;
        // Enum constants are singletons, so reference comparison suffices for type, and two null
        // types count as equal.
        return type == error.type;
    }

    @Override
    public int hashCode()
    {
        int result = code != null ? code.hashCode() : 0;
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "Error{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", type=" + type +
                '}';
    }

    /**
     * Maps exactly one code, "1028", to PROXY; "1002" and every other code fall through to
     * OUT_OF_COUNTRY. Callers must pass a non-null code, because a switch on a String dereferences
     * it.
     */
    public static Type getTypeFromCode(String code) {

        switch (code) {
            case "1028":
                return Type.PROXY;
            case "1002":
            default:
                return Type.OUT_OF_COUNTRY;
        }
    }

}
