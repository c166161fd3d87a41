/*
 * Enumerates the status codes that endpoints can report, each constant holding a four-digit string
 * whose thousands digit marks its family: 1000s for entitlement and endpoint errors, 5000s for
 * Tormezo and some entitlement errors, 6000s for Adobepass. toString returns the stored digits, so
 * a constant prints as "1002" while name() gives ENTITLEMENT_ERROR_GEO_OUTSIDE. Because the codes
 * are strings, a numeric status has to be turned into a String before it is compared with them.
 */
package com.android.disney.enums;

/**
 * Enum type definitions for all known endpoint status codes.
 */
public enum StatusCode {
	// ---------------------------------------------------------------------------
	// -- Entitlement Status's 1000's
	// --------------------------------------------------------------------------
	ENTITLEMENT_ERROR_GENERIC ("1000"),
	ENTITLEMENT_ERROR_GEO_API ("1001"),
	ENTITLEMENT_ERROR_GEO_OUTSIDE ("1002"),
	ENTITLEMENT_ERROR_API_CONNECTION ("1003"),
	ENTITLEMENT_ERROR_ACCESS_LEVEL ("1004"),
	ENTITLEMENT_ERROR_VIDEO_ASSET ("1005"),
	ENTITLEMENT_ERROR_ERROR_FATAL ("1006"),
	ENTITLEMENT_ERROR_MISSING_FIELDS ("1007"),
	ENTITLEMENT_ERROR_UNKNOWN_BRAND ("1008"),
	/**
	 * The numbering skips 1009 here and 1012 to 1021 below, so a code cannot be derived from a
	 * constant's position in the enum.
	 */
	ENTITLEMENT_ERROR_GEO_LOCATION ("1010"),
	ENTITLEMENT_ERROR_INVALID_FIELDS ("1011"),
	ENTITLEMENT_ERROR_NO_VIDEO ("1022"),
	ENTITLEMENT_ERROR_CHANNEL_CONNECTION ("1023"),
	ENTITLEMENT_ERROR_NO_CHANNEL ("1024"),
	ENTITLEMENT_ERROR_CHANNEL_NOT_SUPPORTED ("1025"),
    ENTITLEMENT_ERROR_GEO_EMPTY("1026"),
    ENTITLEMENT_ERROR_GEO_NOT_AVAILABLE("1027"),
	ENTITLEMENT_ERROR_GEO_BLOCKED_IP("1028"),
    ENTITLEMENT_ERROR_VP2_KEY_UNKNOWN("1029"),
    ENTITLEMENT_ERROR_UNKNOWN_TOKEN("1030"),
    ENTITLEMENT_ERROR_UNKNOWN_PROTOCOL("1031"),
    ENTITLEMENT_ERROR_HTTP_CLIENT_ILLEGAL("1032"),
    ENTITLEMENT_ERROR_XPATH_EXPRESSION("1033"),
    ENTITLEMENT_ERROR_XPATH_PARSER("1034"),
    ENTITLEMENT_ERROR_SAX("1035"),
    ENTITLEMENT_ERROR_IO("1036"),
    ENTITLEMENT_ERROR_LIVE_STREAM_NOT_AVAILABLE("1037"),
    /**
     * Endpoint errors continue the 1000 numbering under the entitlement heading; only the
     * ENDPOINT_ name prefix sets them apart.
     */
    ENDPOINT_ERROR_ADS("1038"),
    ENDPOINT_ERROR_DISTRIBUTORS("1039"),
    ENDPOINT_ERROR_CHANNELS("1040"),
    ENDPOINT_ERROR_ENTITLEMENT_MANIFEST("1041"),
    ENDPOINT_ERROR_ENTITLEMENT_AUTH("1042"),
    ENDPOINT_ERROR_GEOLOCATION("1043"),
    ENDPOINT_ERROR_SCHEDULE("1044"),
    ENDPOINT_ERROR_SEASONS("1045"),
    ENDPOINT_ERROR_SLIDESHOW("1046"),
    ENDPOINT_ERROR_UTILS_SUPPORT_TICKET("1047"),
    ENDPOINT_ERROR_UTILS_SUPPORT("1048"),
    ENDPOINT_ERROR_VIDEOS("1049"),
    ENDPOINT_ERROR_MVPDPICKER("1050"),
    ENDPOINT_ERROR_PROMO("1051"),
    ENDPOINT_ERROR_SHOWLIST("1052"),
    ENDPOINT_ERROR_GAMES("1053"),
    ENDPOINT_ERROR_LAYOUT("1054"),
    ENDPOINT_ERROR_MODULE("1055"),

    // -----------------------------------------------------------------------------
	// -- Tormezo Status's 5000's
	// ----------------------------------------------------------------------------
	TORMEZO_ERROR_SYSTEM_ERROR ("5000"),
	TORMEZO_ERROR_WFLW_INVALID ("5001"),
	TORMEZO_ERROR_WFLW_MISSING ("5002"),
	TORMEZO_ERROR_VIDEO_INVALID ("5003"),
	TORMEZO_ERROR_VIDEO_MISSING ("5004"),
	TORMEZO_ERROR_CT_INVALID ("5005"),
	TORMEZO_ERROR_CT_MISSING ("5006"),
	TORMEZO_ERROR_ASSET_MISSING ("5007"),
	/**
	 * These entitlement constants sit in the 5000 range, so grouping by prefix alone would place
	 * them with the Tormezo codes.
	 */
	ENTITLEMENT_ERROR_DIGITAL_SIGNING ("5008"),
	ENTITLEMENT_ERROR_API_KEY ("5009"),
	ENTITLEMENT_ERROR_ACCOUNT_ID ("5010"),
	ENTITLEMENT_ERROR_APPLICATION_KEY ("5011"),
	ENTITLEMENT_ERROR_PREROUTE_SERVICE ("5012"),
    // -----------------------------------------------------------------------------
	// -- Adobepass Status's 6000's
	// ----------------------------------------------------------------------------
	ADOBEPASS_ERROR_SYSTEM ("6000"),
	/**
	 * No constant uses 6001, so this family starts at 6000 and resumes at 6002.
	 */
	ADOBEPASS_ERROR_REQUESTOR_MISSING ("6002"),
	ADOBEPASS_ERROR_REQUESTOR_INVALID ("6003"),
	ADOBEPASS_ERROR_RESOURCE_MISSING ("6004"),
	ADOBEPASS_ERROR_RESOURCE_INVALID ("6005"),
	ADOBEPASS_ERROR_TOKEN_MISSING ("6006"),
	ADOBEPASS_ERROR_TOKEN_INVALID ("6007"),
	ADOBEPASS_ERROR_TOKEN_EXPIRED ("6008");
	
	/**
	 * Each constructor call overwrites the empty default with the constant's literal.
	 */
	private String name = "";
	
	private StatusCode(String name){
    	this.name = name;
    }
	
    /**
     * Returns the digits, so StatusCode.valueOf cannot map this output back: valueOf("6008")
     * throws IllegalArgumentException, and a lookup by code has to compare toString across
     * values().
     */
    @Override
    public String toString(){
       return name;
    }
}
