/*
 * Models a channel list reply for Gson. The root holds Channels, whose header fields and channel
 * list describe the whole set, and each Channel carries its metadata plus nested objects for track
 * codes, rating, thumbnails, previews and one asset. Values such as count arrive as strings, while
 * each accesslevel is parsed as an int. Every class is also Java-serializable, so a whole reply
 * can be stored or passed as one object graph.
 */
package com.android.disney.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model for a channel list response. Channels and Channel are static, so Gson builds them
 * through their constructors and their field initializers run; the other nested classes are inner,
 * non-static, so they carry a reference to their enclosing instance.
 */
public class JSONChannel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null when the reply has no "channels" key.
     */
    @SerializedName("channels")
    public Channels channels;

    public static class Channels implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("brand")
        public String brand;
        @SerializedName("build")
        public String build;
        /**
         * Kept as text, so it is not checked against the length of channel.
         */
        @SerializedName("count")
        public String count;
        @SerializedName("device")
        public String device;
        @SerializedName("ver")
        public String ver;
        @SerializedName("xmlns")
        public String xmlns;

        /**
         * Null when the key is missing; an empty JSON array gives an empty list.
         */
        @SerializedName("channel")
        public List<Channel> channel;

        public static class Channel implements Serializable {

            private static final long serialVersionUID = 1L;

            @SerializedName("id")
            public String id;

            @SerializedName("type")
            public String type;

            @SerializedName("title")
            public String title;

            @SerializedName("url")
            public String url;

            @SerializedName("description")
            public String description;

            @SerializedName("keywords")
            public String keywords;

            @SerializedName("trackcode")
            public Trackcode trackcode;

            @SerializedName("communityid")
            public String communityid;

            /**
             * Defaults to 0 when the key is missing; a non-numeric value makes Gson fail the whole
             * parse.
             */
            @SerializedName("accesslevel")
            public int accesslevel;

            @SerializedName("aff")
            public String aff;

            /**
             * Filled from the JSON key "addtarget", spelled exactly as shown.
             */
            @SerializedName("addtarget")
            public String addtarget;

            /**
             * When the reply has no "assets" key this default stays, so assets.asset is non-null.
             * When the key is present, Gson replaces it with an Assets it builds without running
             * initializers, so asset is null unless the JSON supplies it.
             */
            @SerializedName("assets")
            public Assets assets = new Assets();

            @SerializedName("availdate")
            public String availdate;

            @SerializedName("expiredate")
            public String expiredate;

            @SerializedName("workflowid")
            public String workflowid;

            @SerializedName("tvrating")
            public TVRating tvrating;

            @SerializedName("ver")
            public String ver;

            @SerializedName("legacyid")
            public String legacyid;

            @SerializedName("thumbnails")
            public Thumbnails thumbnails;

            @SerializedName("previews")
            public Previews previews;

            /**
             * Read from the key "longdescriptionl" exactly; a "longdescription" key is not
             * matched.
             */
            @SerializedName("longdescriptionl")
            public String longdescriptionl;

            /**
             * Java serialization of an instance of any of these inner classes also writes the
             * Channel it belongs to, because the inner instance holds a reference to it.
             */
            public class Previews implements Serializable {

                private static final long serialVersionUID = 1L;

                @SerializedName("enabled")
                public boolean enabled;
            }

            public class Trackcode implements Serializable {

                private static final long serialVersionUID = 1L;

                @SerializedName("comscore")
                public String comscore;

                @SerializedName("generic")
                public Generic generic;

                public class Generic implements Serializable {

                    private static final long serialVersionUID = 1L;

                    @SerializedName("ccategory")
                    public String ccategory;

                    @SerializedName("cgenre")
                    public String cgenre;

                    @SerializedName("cplaylist")
                    public String cplaylist;

                    @SerializedName("cprogram")
                    public String cprogram;

                    @SerializedName("cserie")
                    public String cserie;

                    @SerializedName("cshow")
                    public String cshow;

                    @SerializedName("ctags")
                    public String ctags;

                    @SerializedName("cvideo")
                    public String cvideo;
                }
            }

            public class TVRating implements Serializable {

                private static final long serialVersionUID = 1L;

                @SerializedName("rating")
                public String rating;

                @SerializedName("descriptors")
                public String descriptors;
            }

            public class Thumbnails implements Serializable {

                private static final long serialVersionUID = 1L;

                @SerializedName("thumbnail")
                public List<Thumbnail> thumbnail;
            }

            public class Thumbnail implements Serializable {

                private static final long serialVersionUID = 1L;

                @SerializedName("$")
                public String url;

                @SerializedName("@type")
                public String type;
            }

            public class Assets implements Serializable {

                private static final long serialVersionUID = 1L;

                /**
                 * A single object, not a list: a reply that sends an array here makes Gson fail
                 * with a syntax error.
                 */
                @SerializedName("asset")
                public Asset asset = new Asset();

                public class Asset implements Serializable {

                    private static final long serialVersionUID = 1L;

                    /**
                     * The asset URL comes from the "$" key.
                     */
                    @SerializedName("$")
                    public String url;

                    @SerializedName("id")
                    public String id;

                    @SerializedName("format")
                    public String format;

                    @SerializedName("baseTimeOffset")
                    public String baseTimeOffset;

                    @SerializedName("storagetype")
                    public String storagetype;

                    @SerializedName("storageid")
                    public String storageid;

                    /**
                     * Parsed as an int like the channel's own accesslevel; a missing key gives 0.
                     */
                    @SerializedName("accesslevel")
                    public int accesslevel;

                    @SerializedName("lang")
                    public String lang;

                    @SerializedName("ratio")
                    public String ratio;

                    @SerializedName("filesize")
                    public String filesize;

                    @SerializedName("refresh")
                    public String refresh;
                }
            }
        }
    }
}
