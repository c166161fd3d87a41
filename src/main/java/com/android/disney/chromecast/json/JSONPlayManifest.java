/*
 * Gson-mapped, serializable object tree for a play-manifest response. The root Playmanifest groups
 * channel, entitlement, video and ad-list blocks, and the nested types repeat that shape down to
 * leaf strings and numbers. The SerializedName annotations match keys starting with "@", and the
 * "$" key, literally. Renaming a Java field is therefore harmless, but editing an annotation
 * string changes which JSON key fills the field. Every type here is a non-static inner class, so
 * each instance holds a reference to an enclosing object, and Java serialization writes that
 * object along with it.
 */
package com.android.disney.chromecast.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class JSONPlayManifest implements Serializable {
	private static final long serialVersionUID = 1L;

	// Manifest
    @SerializedName("playmanifest")
    public Playmanifest playmanifest;

    // Channel
    public class Channel implements Serializable
    {
		private static final long serialVersionUID = 1L;

		@SerializedName("assets")
        public Assets assets;

        @SerializedName("adtarget")
        public Adtarget adtarget;

        @SerializedName("@id")
        public String id;

        @SerializedName("@workflowid")
        public String workflowid;

        @SerializedName("@accesslevel")
        public String accesslevel;
    }

    // Entitlement
    public class Entitlement implements Serializable
    {
		private static final long serialVersionUID = 1L;

		@SerializedName("kaltura")
        public Kaltura kaltura;

        @SerializedName("tormezo")
        public Tormezo tormezo;

        /**
         * This nested System shadows java.lang.System everywhere inside JSONPlayManifest, so code
         * added in this file must write java.lang.System to reach the platform class.
         */
        @SerializedName("system")
        public System system;

        @SerializedName("date")
        public String date;
        
        /**
         * Neither errors nor adobe has a SerializedName, so Gson fills each from a JSON key
         * spelled exactly like the field name.
         */
        public Errors errors;
        
        public Adobe adobe;
    }
    
    public class Adobe implements Serializable
    {
		private static final long serialVersionUID = 1L;

		@SerializedName("isauthorized")
    	public boolean isauthorized;
    }
    
    public class Errors implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * The count arrives as a String, so parse it before doing arithmetic, or use the size of
		 * error instead.
		 */
		@SerializedName("@count")
        public String count;
    	
    	@SerializedName("error")
    	public List<Error> error;
    }
    
    /**
     * Error likewise shadows java.lang.Error inside this file.
     */
    public class Error implements Serializable {
		private static final long serialVersionUID = 1L;

		@SerializedName("@code")
        public String code;
    	
    	@SerializedName("message")
    	public String message;
    	
    }

    public class Kaltura implements Serializable
    {
		private static final long serialVersionUID = 1L;

		@SerializedName("ks")
        public String ks;
    }

    public class Tormezo implements Serializable
    {
		private static final long serialVersionUID = 1L;

		@SerializedName("sessionKey")
        public String sessionKey;

        @SerializedName("host")
        public String host;

        @SerializedName("@sid")
        public String sid;
    }

    public class System implements Serializable
    {
		private static final long serialVersionUID = 1L;

		@SerializedName("ipaddress")
        public String ipaddress;

        @SerializedName("@device")
        public String device;

        @SerializedName("@build")
        public String build;

        @SerializedName("@brand")
        public String brand;
    }

    // Video
    public class Video implements Serializable
    {
		private static final long serialVersionUID = 1L;

		@SerializedName("duration")
        public Duration duration;

        @SerializedName("assets")
        public Assets assets;

        @SerializedName("adtarget")
        public Adtarget adtarget;

        @SerializedName("title")
        public String title;

        @SerializedName("@id")
        public String id;

        @SerializedName("@type")
        public String type;

        @SerializedName("@workflowid")
        public String workflowid;

        @SerializedName("@accesslevel")
        public int accesslevel;
        
        @SerializedName("tvrating")
        public Tvrating tvrating;
    }
    
    public class Tvrating implements Serializable
    {
		private static final long serialVersionUID = 1L;

		@SerializedName("rating")
        public String rating;
    }

    // Duration
    public class Duration implements Serializable
    {
		private static final long serialVersionUID = 1L;

		@SerializedName("@unit")
        public String unit;

        @SerializedName("$")
        public String url;
    }

    // Assets
    public class Assets implements Serializable
    {
		private static final long serialVersionUID = 1L;

		// asset
        @SerializedName("asset")
        public Asset asset;
    }

    // Adtarget
    public class Adtarget implements Serializable
    {
		private static final long serialVersionUID = 1L;

		@SerializedName("freewheel")
        public Freewheel freewheel;
    }

    public class Asset implements Serializable
    {
		private static final long serialVersionUID = 1L;

		@SerializedName("@lang")
        public String lang;

        @SerializedName("$")
        public String url;

    }
    
    public class Freewheel implements Serializable
    {
		private static final long serialVersionUID = 1L;

		@SerializedName("cid")
        public String cid;
    }

    /**
     * Declared at the top level of JSONPlayManifest, but in this file only AdgroupChromeCast
     * refers to it.
     */
    public class Creative implements Serializable
    {
		private static final long serialVersionUID = 1L;

		@SerializedName("@type")
        public String type;

        /**
         * duration is an int while start and end are doubles, so a fractional duration in the JSON
         * fails to parse.
         */
        @SerializedName("duration")
        public int duration;

        @SerializedName("start")
        public double start;

        @SerializedName("end")
        public double end;
    }

    // Root
    public class Playmanifest implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Any of the four blocks stays null when its key is missing from the JSON, so check each
		 * before use.
		 */
		@SerializedName("channel")
        public Channel channel;

        @SerializedName("entitlement")
        public Entitlement entitlement;

        @SerializedName("video")
        public Video video;
        
        @SerializedName("adlist")
        public Adlist adlist;
        
        public class Adlist implements Serializable
        {
    		private static final long serialVersionUID = 1L;

			/**
			 * One entry per ad break in the JSON array; Gson leaves the list null when the
			 * "adbreak" key is absent.
			 */
			@SerializedName("adbreak")
            public List<AdbreakChromeCast> adbreak;

        	public class AdbreakChromeCast implements Serializable
            {
        		private static final long serialVersionUID = 1L;

				@SerializedName("@type")
                public String type;

                @SerializedName("@num")
                public String num;

                @SerializedName("start")
                public double start;

                @SerializedName("end")
                public double end;

                /**
                 * Each break carries a list of ad groups, and each group points to one Creative.
                 */
                @SerializedName("adgroup")
                public List<AdgroupChromeCast> adgroup;

                public class AdgroupChromeCast implements Serializable
                {
            		private static final long serialVersionUID = 1L;

					@SerializedName("@type")
                    public String type;

                    @SerializedName("creative")
                    public Creative creative;
                    
                }
            }
        }
    }

    
}
