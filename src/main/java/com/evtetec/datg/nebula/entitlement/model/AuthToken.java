/*
 * Holds an authorization token together with its type and its resourceId, requestorId and mvpdId
 * values. New instances come from Builder, which collects values through chained setters and
 * passes itself to the private constructor. A second private constructor rebuilds an instance from
 * a Parcel for CREATOR. The public setters keep the object mutable after it is built.
 */
package com.evtetec.datg.nebula.entitlement.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthToken implements Parcelable {

    private String type;
    private String token;
    private String resourceId;
    private String requestorId;
    private String mvpdId;

    /**
     * Unset values stay null, and each setter returns this so calls chain. build can be called
     * more than once, each time producing a separate AuthToken with the builder's current values.
     */
    public static class Builder {
        private String type;
        private String token;
        private String resourceId;
        private String requestorId;
        private String mvpdId;

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder resourceId(String resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public Builder requestorId(String requestorId) {
            this.requestorId = requestorId;
            return this;
        }

        public Builder mvpdId(String mvpdId) {
            this.mvpdId = mvpdId;
            return this;
        }

        public AuthToken build() {
            return new AuthToken(this);
        }
    }

    /**
     * Copies the five references one by one, so later changes to the builder do not reach a token
     * already built.
     */
    private AuthToken(Builder builder) {
        this.type = builder.type;
        this.token = builder.token;
        this.resourceId = builder.resourceId;
        this.requestorId = builder.requestorId;
        this.mvpdId = builder.mvpdId;
    }

    /**
     * Reads the five strings in writeToParcel's order: type, token, resourceId, requestorId,
     * mvpdId.
     */
    private AuthToken(Parcel in) {
        type = in.readString();
        token = in.readString();
        resourceId = in.readString();
        requestorId = in.readString();
        mvpdId = in.readString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    /**
     * All five fields feed equals and hashCode. Calling a setter on a token stored in a HashSet,
     * or used as a HashMap key, leaves it under its old hash, where lookups no longer find it.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getRequestorId() {
        return requestorId;
    }

    public void setRequestorId(String requestorId) {
        this.requestorId = requestorId;
    }

    public String getMvpdId() {
        return mvpdId;
    }

    public void setMvpdId(String mvpdId) {
        this.mvpdId = mvpdId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(token);
        dest.writeString(resourceId);
        dest.writeString(requestorId);
        dest.writeString(mvpdId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AuthToken)) return false;

        AuthToken authToken = (AuthToken) o;

        // Two tokens are equal when every field matches, with null matching only null.
        if (type != null ? !type.equals(authToken.type) : authToken.type != null) return false;
        if (token != null ? !token.equals(authToken.token) : authToken.token != null) return false;
        if (resourceId != null ? !resourceId.equals(authToken.resourceId) : authToken.resourceId != null)
            return false;
        if (requestorId != null ? !requestorId.equals(authToken.requestorId) : authToken.requestorId != null)
            return false;
        return mvpdId != null ? mvpdId.equals(authToken.mvpdId) : authToken.mvpdId == null;

    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order as 31 * result + part, with null adding 0. With
        // only type set to "a", whose hash is 97, four more folds give 97 * 31^4 = 89581537.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (token != null ? token.hashCode() : 0);
        result = 31 * result + (resourceId != null ? resourceId.hashCode() : 0);
        result = 31 * result + (requestorId != null ? requestorId.hashCode() : 0);
        result = 31 * result + (mvpdId != null ? mvpdId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AuthToken{" +
                "type='" + type + '\'' +
                ", token='" + token + '\'' +
                ", resourceId='" + resourceId + '\'' +
                ", requestorId='" + requestorId + '\'' +
                ", mvpdId='" + mvpdId + '\'' +
                '}';
    }

    public static final Parcelable.Creator<AuthToken> CREATOR = new Parcelable.Creator<AuthToken>() {
        public AuthToken createFromParcel(Parcel source) {
            return new AuthToken(source);
        }

        public AuthToken[] newArray(int size) {
            return new AuthToken[size];
        }
    };
}
