/*
 * Fills in a support-ticket JSON template by plain text substitution of %NAME% placeholders, sends
 * it to the support-ticket web service, and reacts to the reply. submitTicket merges the user's
 * subject, comment and email with values read from Global: geolocation, TV provider, Adobe
 * authentication state, current show and episode, and app version. It turns tabs and line breaks
 * into spaces and posts the result with brand and device through ApiClient, passing this object as
 * listener. The reply then arrives in onApiParseSuccess or onApiParseError. Because jsonTicket is
 * overwritten in place, a second submitTicket on the same instance finds the placeholders already
 * gone.
 */
package com.android.disney.model;

import android.os.Build;
import android.util.Log;

import com.android.disney.Global;
import com.android.disney.GsonProvider;
import com.android.disney.enums.ErrorCode;
import com.android.disney.enums.StatusCode;
import com.android.disney.callbacks.ApiParseListener;
import com.android.disney.managers.DialogManager;
import com.android.disney.managers.ErrorReporter;
import com.android.volley.VolleyError;
import com.evtetec.datg.videoplatforms.android.watchdjr.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.WeakHashMap;

public class FeedbackTicket implements ApiParseListener, Serializable
{
    private static final long serialVersionUID = 1L;

    private final String SUBJECT_COMMENT = "\"__subject\": \"%COMMENT%\"";
    private final String BODY_COMMENT = "\"__body\": \"%COMMENT%\"";
    private final String COMMENT = "%COMMENT%";
    private final String EMAIL = "%EMAIL%";
    private final String ISSUE_ID = "%ISSUE_ID%";
    private final String TV_PROVIDER = "%TV_PROVIDER%";    
    private final String USER_IP = "%USER_IP%";    
    private final String USER_XFF = "%USER_XFF%";    
    private final String PROXY_TYPE = "%PROXY_TYPE%";    
    private final String USER_COUNTRY = "%USER_COUNTRY%";
    private final String USER_CITY = "%USER_CITY%";
    private final String USER_ZIP = "%USER_ZIP%";
    private final String USER_STATE = "%USER_STATE%";
    private final String USER_ALLOWED = "%USER_ALLOWED%";        
    private final String OPERATING_SYSTEM = "%OPERATING_SYSTEM%";
    private final String DEVICE_TYPE = "%DEVICE_TYPE%";
    private final String APP_VERSION = "%APP_VERSION%";
    private final String DEVICE_ID = "%DEVICE_ID%"; 
    private final String ADOBE_AUTHENTICATION = "%ADOBE_AUTHENTICATION%";
    private final String SHOW = "%SHOW%";
    private final String EPISODE = "%EPISODE%";
    private final String CONTENT_TYPE = "%CONTENT_TYPE%";
    
    /**
     * Holds the template at first and the filled ticket once submitTicket has run; every
     * substitution is made on this field itself.
     */
    private String jsonTicket;    
    
    public FeedbackTicket(String jsonTicket) {
        this.jsonTicket = jsonTicket;
    }

    /**
     * Returns the text escaped for use inside a quoted JSON string, without the surrounding quotes.
     */
    private String escapeJson(String value) {
        String quoted = GsonProvider.toJson(value);
        return quoted.substring(1, quoted.length() - 1);
    }
    
    public void submitTicket(String subject, String subjectKey, String email, String comment) 
    {
    	String newSubject; 
    	String newBody;         
        
        Log.e("[FEEDBACK TICKET]", jsonTicket);
        
        // replace the constants in the ticket with the user's data
        newSubject = SUBJECT_COMMENT.replace(COMMENT, escapeJson(subject));
        // The whole "__subject" and "__body" fragments are matched, not %COMMENT% alone, because
        // both share that placeholder; a bare %COMMENT% replace would put the same text into both.
        // The template must hold these fragments with exactly this spacing, or nothing is
        // replaced.
        newBody = BODY_COMMENT.replace(COMMENT, escapeJson(comment));
        jsonTicket = jsonTicket.replace(SUBJECT_COMMENT, newSubject);  
        jsonTicket = jsonTicket.replace(BODY_COMMENT, newBody);        
        jsonTicket = jsonTicket.replace(EMAIL, escapeJson(email));
        
        // Geolocation values go through GsonProvider.toJson without stripping quotes, so string
        // values arrive already quoted. The template must therefore hold these placeholders
        // unquoted, unlike %EMAIL%.
        String country = GsonProvider.toJson(Global.geolocation.user.country);        
        jsonTicket = jsonTicket.replace(USER_COUNTRY, country);
        
        String city = GsonProvider.toJson(Global.geolocation.user.city);        
        jsonTicket = jsonTicket.replace(USER_CITY, city);
        
        String zipCode = GsonProvider.toJson(Global.geolocation.user.zipcode);        
        jsonTicket = jsonTicket.replace(USER_ZIP, zipCode);
        
        String state = GsonProvider.toJson(Global.geolocation.user.state);        
        jsonTicket = jsonTicket.replace(USER_STATE, state);
        
        String allowed = GsonProvider.toJson(Global.geolocation.user.allowed);        
        jsonTicket = jsonTicket.replace(USER_ALLOWED, allowed);
        
        String deviceId = GsonProvider.toJson(Global.geolocation.device);        
        jsonTicket = jsonTicket.replace(DEVICE_ID, deviceId);
        
        String userIp = GsonProvider.toJson(Global.geolocation.user.ip);        
        jsonTicket = jsonTicket.replace(USER_IP, userIp);
        
        String userXFF = GsonProvider.toJson(Global.geolocation.user.xff.ip);        
        jsonTicket = jsonTicket.replace(USER_XFF, userXFF);
        
        String proxyType = GsonProvider.toJson(Global.geolocation.user.proxy);        
        jsonTicket = jsonTicket.replace(PROXY_TYPE, proxyType);
        
        // An empty provider or the value "mvpd" is written as "no_tv_provider"; any other value is
        // inserted as is.
        if (Global.tvProvider.isEmpty() || Global.tvProvider.equals("mvpd")) {
        	jsonTicket = jsonTicket.replace(TV_PROVIDER, "no_tv_provider");
        } else {
        	jsonTicket = jsonTicket.replace(TV_PROVIDER, Global.tvProvider);
        }
        
        jsonTicket = jsonTicket.replace(DEVICE_TYPE, Build.MODEL);
        
        // Only state 1 counts as authenticated; every other value, including 0, yields "No".
        if (Global.adobeAuthState == 1) {
        	jsonTicket = jsonTicket.replace(ADOBE_AUTHENTICATION, "Yes");
        } else {
        	jsonTicket = jsonTicket.replace(ADOBE_AUTHENTICATION, "No");
        }
        
        jsonTicket = jsonTicket.replace(SHOW, Global.showTitle);
        jsonTicket = jsonTicket.replace(EPISODE, Global.episodeTitle);
        // The content-type placeholder is always cleared to an empty string.
        jsonTicket = jsonTicket.replace(CONTENT_TYPE, "");

        jsonTicket = jsonTicket.replace(OPERATING_SYSTEM, "device:android");
        jsonTicket = jsonTicket.replace(APP_VERSION, Global.appVersion);
        jsonTicket = jsonTicket.replace(ISSUE_ID, subjectKey);
        
        // Each raw tab, carriage return or newline becomes one space, so "a\r\nb" turns into "a
        // b". Line breaks inside escaped fields are already the two characters backslash and n, so
        // they are untouched.
        jsonTicket = jsonTicket.replaceAll( "[\\t\\n\\r]"," " );     
        
        // Change to UTF8
        try { 
        	byte[] utf8 = jsonTicket.getBytes(); 
        	jsonTicket = new String(utf8, "UTF-8");        	
        }
        
        catch (UnsupportedEncodingException e)  { 
        	Log.e("utf8", "conversion", e); 
        }
                
    	// connect to webservice
    	final com.android.disney.api.ApiClient api = new com.android.disney.api.ApiClient<String>();
    		
    	// The ticket travels as the "ticket" parameter next to the configured brand and device.
    	final WeakHashMap<String, String> map = new WeakHashMap<String, String>();
    	map.put("brand", Global.config.brand);
    	map.put("device", Global.config.device);
    	map.put("ticket", jsonTicket);
    		
    	final String url = Global.getString(R.string.supportTicket);

    	Log.e("[FEEDBACK TICKET]", jsonTicket);
    	
    	// String.class asks for the raw response body, which is why onApiParseSuccess casts its
    	// argument to String.
    	api.request(url, map, this, String.class, null);
    }
    
    @Override
    public void onApiParseSuccess(final Object obj) 
    {
        final String response = (String) obj;         
        Log.e("[FEEDBACK RESPONSE]", response);
        
        // Success is decided only by the text status="201" occurring anywhere in the reply. Any
        // other reply is logged as FAILED and the user sees no dialog.
        if (response.contains("status=\"201\"")) {
        	Log.e("[FEEDBACK RESPONSE]", "SUCCESS");
        	DialogManager.showTicketSubmitted();  
        }
        else Log.e("[FEEDBACK RESPONSE]", "FAILED");
    }

    @Override
    public void onApiParseError(final VolleyError error) 
    {
    	// Every failure is reported before a dialog is shown.
    	ErrorReporter.getInstance(Global.context).report(
    		ErrorCode.GENERAL_ERROR_ENDPOINT, 
    		StatusCode.ENDPOINT_ERROR_UTILS_SUPPORT_TICKET
    	);
    	
    	// With an HTTP response the dialog shows its status code as text, e.g. "503". Without one,
    	// as on a timeout or with no network, the connection error dialog is shown instead.
    	if (error.networkResponse != null) {			
    		final String errorMSG = Integer.toString(error.networkResponse.statusCode);
			DialogManager.showError(DialogManager.ErrorType.SERVICE, errorMSG);
    	} else {
    		DialogManager.showError(DialogManager.ErrorType.CONNECTION);			
    	}
    }
}
