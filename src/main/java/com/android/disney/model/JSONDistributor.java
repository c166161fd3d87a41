/*
 * Models a distributor list reply for Gson, whose keys use an @ prefix for plain values and "$"
 * for URL text. Each Distributor holds ids, a tier, a name, thumbnails and a link. It can also be
 * written to an Android Parcel, which carries only mvpdid, id, fwid, name and tier.
 */
package com.android.disney.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.adobe.adobepass.accessenabler.utils.StringEscapeUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JSONDistributor implements Serializable {

    public Distributors distributors;

    public class Distributors implements Serializable {

        @SerializedName("@brand")
        public String brand;

        @SerializedName("@build")
        public String build;

        @SerializedName("@device")
        public String device;

        @SerializedName("@ver")
        public String ver;

        @SerializedName("@xmlns")
        public String xmlns;

        public List<Distributor> distributor = new ArrayList<Distributor>();
    }

    public static class Distributor implements Parcelable, Serializable {

        /**
         * Reads the fields in the same order writeToParcel writes them; both methods must be
         * changed together, or values land in the wrong fields.
         */
        public static final Parcelable.Creator<Distributor> CREATOR = new Parcelable.Creator<Distributor>() {
            @Override
            public Distributor createFromParcel(Parcel in) {
                Distributor d = new Distributor();
                d.mvpdid = in.readString();
                d.id = in.readString();
                d.fwid = in.readString();
                d.name = in.readString();
                d.tier = in.readInt();
                return d;
            }

            @Override
            public Distributor[] newArray(int size) {
                return new Distributor[size];
            }
        };

        @SerializedName("@fwid")
        public String fwid;

        @SerializedName("@tier")
        public int tier;

        @SerializedName("@mvpdid")
        public String mvpdid;

        @SerializedName("@id")
        public String id;

        /**
         * thumbnails, link, selected and the cached escapedName are not parceled, so a Distributor
         * rebuilt from a Parcel has them null or false.
         */
        public Thumbnails thumbnails;
        public Link link;
        /**
         * Without an annotation, name is read from the JSON key "name".
         */
        public String name;
        public boolean selected;
        private String escapedName;
        
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int arg1) {
            dest.writeString(mvpdid);
            dest.writeString(id);
            dest.writeString(fwid);
            dest.writeString(name);
            dest.writeInt(tier);            
        }
        
        /**
         * Decodes HTML entities in name once, e.g. "A &amp; B" becomes "A & B", and caches the
         * result. Once a non-empty result is cached, later changes to name are not seen. With an
         * empty name and nothing cached, it returns the cache as it stands, null or empty.
         */
        public String getName() {
            if (TextUtils.isEmpty(escapedName) && !TextUtils.isEmpty(name)) {
                return escapedName = StringEscapeUtils.unescapeHtml(name);
            }
            return escapedName;
        }
    }

    public class Link implements Serializable {
        @SerializedName("$")
        public String url;
        @SerializedName("@target")
        public String target;
        @SerializedName("@type")
        public String type;
    }

    public class Thumbnails implements Serializable {
        public List<Thumbnail> thumbnail = new ArrayList<Thumbnail>();
    }

    public class Thumbnail implements Serializable {
        @SerializedName("$")
        public String url;
        @SerializedName("@type")
        public String type;
    }
}
