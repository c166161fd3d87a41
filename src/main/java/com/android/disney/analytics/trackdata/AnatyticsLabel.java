/*
 * Holds shared, mutable static strings used as analytics screen names, action labels and tracking
 * values, plus a list of numbered event names built when the class is loaded.
 */
package com.android.disney.analytics.trackdata;

import java.util.ArrayList;

public class AnatyticsLabel {

    /**
     * Screen and section labels. These fields are public and not final, so any code can reassign
     * them, and the new value is then seen by every reader.
     */
    public static String APP_LAUNCH = "App Launch";
    public static String SHOW_PAGE = "Show Page";
    public static String MVPD_PICKER = "MVPD Picker";
    public static String CONGRATS = "Congrats";
    public static String VIDEO = "Video";
    public static String GAME = "Game";

    public static String FAVORITE = "Favorite";
    public static String CLEAR_FAVORITE = "Clear";
    public static String GET_MORE = "Get More";

    public static String LIVE_TV = "Live TV";
    public static String RADIO_DISNEY = "Radio Disney";
    public static String SETTINGS = "Settings";
    public static String PROFILE = "Profile";
    public static String HELP = "Help";
    public static String FEEDBACK = "FeedBack";
    public static String PRIVACY_POLICY = "Privacy Policy";
    public static String TERMS_OF_USE = "Terms Of Use";
    public static String FAQ = "Frequently Asked Questions";

    /**
     * Filled once at class initialisation by getEventList, so it holds 21 entries from "event1" to
     * "event21". Each direct call to getEventList returns a new, separate list.
     */
    public static ArrayList<String> events = getEventList();

    public enum CallFrom {HOME, OTHER}

    /**
     * Builds the event names "event1" through "event21".
     */
    public static ArrayList<String> getEventList() {
        ArrayList<String> eventList = new ArrayList<>();

        int SET_NUM = 21;
        // The loop counts i from 0 to 20 and adds one to each, so the numbering starts at 1 rather
        // than 0. For example, i = 0 gives "event1".
        for (int i = 0; i < SET_NUM; i++) {
            int index = i + 1;
            eventList.add("event" + index);
        }
        return eventList;

    }

    /**
     * Tracking field names and values. Several start empty and are assigned at run time; the mvpd
     * and affiliate values start with the same text.
     */
    public static String customParams = "swid";
    public static String affiliateEventName = "affiliateId";
    public static String authenticatedUserEventName = "authenticed user";
    public static String error = "";                //error message if there is an error (otherwise blank as well)
    public static String analyticTrack = "";        //track if these events track

    public static String selectedMvpd = "ABCDisney";
    public static String timePlayed = "";
    public static String appVersion = "";

    public static String affiliatedEvent = "ABCDisney";     //track the hard coded MVPD event name 'ABCDisney'
    public static String clientConsentForUsage = "1.0";
    public static String clientConsentForCaosSends = "";
    public static String alternateAffiliateId = "";
    public static String authenticatedUser = "";            //used to indicate if authenticated or not
    public static String memoryAvailability = "";
    public static String sysLanguageName = "";

}
