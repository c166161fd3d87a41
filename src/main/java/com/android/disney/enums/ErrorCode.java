/*
 * Enumerates the app's error codes, each constant holding a string made of a numeric group, a dash
 * and an index within that group, such as "300-4" for VIDEO_ERROR_M3U8_NOT_SPECIFIED. The
 * constructor stores that string and toString returns it, so joining a constant into a message
 * yields the code, while the inherited name() still yields the constant's identifier.
 */
package com.android.disney.enums;

public enum ErrorCode {
	//---------------------
	// DEVICE 100's
	//---------------------
	MINIMUM_APP_VERSION("100-0"),
	/**
	 * Shares the 100 group with the constant above; only the index after the dash tells the two
	 * apart.
	 */
	UPDATE_APP_VERSION_WEBVIEW("100-1"),
	DEVICE_TIME_OUT_OF_SYNC("101-0"),
	WIFI_NOT_AVAILABLE("102-0"),
	
	
	
	//---------------------
	// VIDEO PLAYER 300's
	//---------------------
	VIDEO_ERROR_BAD_AD_XML("300-0"),
	VIDEO_ERROR_ADD_BREAK_NOT_MATCH("300-1"),
	VIDEO_ERROR_ENCRYPTION_KEYS("300-2"),
	VIDEO_ERROR_M3U8_LOAD("300-3"),
	VIDEO_ERROR_M3U8_NOT_SPECIFIED("300-4"),
	VIDEO_ERROR_BLANK("300-5"),
	VIDEO_ERROR_DOWNLOAD_ENCRYPTION("300-6"),
	VIDEO_ERROR_EPISODE_NOT_EXISTS("300-7"),
	VIDEO_ERROR_PLAYBACK_STOP("300-8"),
	VIDEO_ERROR_AD_SERVICE_EMPTY("300-9"),
	VIDEO_ERROR_AD_LOAD_ERROR("300-10"),
	VIDEO_ERROR_AD_TIMEOUT("300-11"),
	VIDEO_ERROR_AD_WEBVIEW("300-12"),
	VIDEO_ERROR_AD_CONNECTION("300-13"),
	VIDEO_ERROR_AD_BLOCKED("300-14"),

	
	
	
	//---------------------
	// GENERAL ERROR's 
	//---------------------
	GENERAL_ERROR_MVPD_AUTHN	("400-1"),
	/**
	 * The general group spans the prefixes 400, 403, 404 and 408 and, from GEO_CHECK_ERROR on, 500
	 * through 601, so the heading does not match a single prefix.
	 */
	GENERAL_ERROR_MVPD_AUTHZ	("400-2"),
	GENERAL_ERROR_GEO_OUTSIDE	("403-1"),
	GENERAL_ERROR_USER_LOCATION	("403-2"),
	GENERAL_ERROR_EXCEEDED_CONCURRENT_STREAM	("403-3"),
	GENERAL_ERROR_GEO_OUT_PROXY	("403-4"),
	/**
	 * Within the 403 prefix the index jumps from 4 to 13, so an index is not a position among the
	 * constants.
	 */
	GENERAL_ERROR_OUT_SCHEDULING ("403-13"),
	GENERAL_ERROR_NO_KS ("403-14"), 
	GENERAL_ERROR_ENTRY_REJECTED ("403-15"), 
	GENERAL_ERROR_ACCESS_RESTRICTED ("403-16"),
	GENERAL_ERROR_VIDEO_SECURITY ("403-17"),
	GENERAL_ERROR_GEO_IO ("403-18"),
	GENERAL_ERROR_GEO_SECURITY ("403-19"),
	GENERAL_ERROR_GEO_TIMEOUT ("403-20"),
	GENERAL_ERROR_ENTITLEMENT_SECURITY ("403-21"),
	GENERAL_ERROR_ENTITLEMENT_IO ("403-22"),
	GENERAL_ERROR_ENTITLEMENT ("403-23"),
	GENERAL_ERROR_DRM ("403-24"),
	GENERAL_ERROR_ENTITLEMENT_TIMEOUT ("403-25"),
	GENERAL_ERROR_PLUG_IN_MISSING ("403-26"),
	GENERAL_ERROR_ENTITLEMENT_VIDEO_CONTENT_MISSING ("403-27"),
	GENERAL_ERROR_ENDPOINT ("403-28"),
	GENERAL_ERROR_MEDIA_NOT_FOUND ("404-10"),
	GENERAL_ERROR_ENTRY_DELETED ("404-11"), 
	GENERAL_ERROR_CLIP_NOT_FOUND("404-12"),
	GENERAL_ERROR_NO_CONTENT("404-13"),
	GENERAL_ERROR_VIDEO_IO("404-14"),
	GENERAL_ERROR_AUTH_FILES("404-15"),
	GENERAL_ERROR_PLAYER_LOAD("404-16"),
	GENERAL_ERROR_PLAYER_LOAD_END_CARD("404-17"),
	GENERAL_ERROR_VIDEO_IO2("404-18"), 
	GENERAL_ERROR_PLAYER_ASSET_LOAD ("404-19"),
	GENERAL_ERROR_LIVE_SCHEDULE_NOT_AVAILABLE("404-20"),
	GENERAL_ERROR_AUTH_TIMEOUT ("408-1"),
	GENERAL_ERROR_SERVICE_TIMEOUT ("408-2"),
	GENERAL_ERROR_PLAYER_NEXT_VIDEO ("408-3"),
    GEO_CHECK_ERROR("500-1"),
	CHROMECAST_CONNECTION_ERROR ("501-0"),
	PLAYER_IN_MAINTENANCE_MODE ("503-1"),
	GENERIC_APPLICATION_ERROR ("503-2"),
	RADIO_CANNOT_START ("600-0"),
	GAME_LOADING_ERROR ("601-0"),


    //---------------------
    // 900's
    //---------------------
    VIDEO_ERROR_REQUIRED_FILES_TIMEOUT("900-1");
	
	/**
	 * Assigned once by the constructor from each constant's literal, so the empty default is
	 * replaced before any constant can be used.
	 */
	private String name = "";
	
    private ErrorCode(String name){
    	this.name = name;
    }
    
    /**
     * Returns the code, not the identifier, so ErrorCode.valueOf cannot parse this output:
     * valueOf("300-4") throws IllegalArgumentException.
     */
    @Override
    public String toString(){
       return name;
    }
}
