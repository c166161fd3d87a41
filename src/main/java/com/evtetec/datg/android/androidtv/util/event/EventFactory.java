/*
 * Creates analytics event objects pre-filled with device, brand, authentication, affiliate and
 * session data. The typed getters pass a tag string to getEvent, which gathers the shared values
 * and switches on that tag to pick the event subclass. An unknown tag falls back to a plain Event
 * with a timestamp. Authentication and geo data come from the two repositories when they are
 * present; otherwise defaults are used. Construction errors are logged and produce a null result,
 * so callers must check for null.
 */
package com.evtetec.datg.android.androidtv.util.event;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;

import com.evtetec.datg.android.androidtv.auth.repository.AuthenticationRepository;
import com.evtetec.datg.android.androidtv.auth.util.AuthenticationUtil;
import com.evtetec.datg.android.androidtv.geo.repository.GeoStatusRepository;
import com.evtetec.datg.android.androidtv.util.GeoStatusUtil;
import com.evtetec.datg.groot_old.Log;
import com.evtetec.datg.groot_old.event.AdEvent;
import com.evtetec.datg.groot_old.event.AppEvent;
import com.evtetec.datg.groot_old.event.Event;
import com.evtetec.datg.groot_old.event.PageEvent;
import com.evtetec.datg.groot_old.event.VideoEvent;
import com.evtetec.datg.nebula.config.ConfigurationManager;
import com.evtetec.datg.nebula.config.model.Brand;
import com.evtetec.datg.novacorps.adobepass.AuthenticationStatus;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.HashMap;

public class EventFactory {

    /**
     * Placeholder for brand, auth provider, user id and the last constructor argument when no real
     * value is known.
     */
    private static final String NONE = "none";

    private GeoStatusRepository geoStatusRepository;
    private AuthenticationRepository authenticationRepository;
    /**
     * Supplies the content resolver from which the session id's device identifier is read.
     */
    private final Context context;

    public EventFactory(GeoStatusRepository geoStatusRepository, AuthenticationRepository authenticationRepository, Context context) {
        this.geoStatusRepository = geoStatusRepository;
        this.authenticationRepository = authenticationRepository;
        this.context = context;
    }

    /**
     * The cast holds because the "app_event" tag makes getEvent build an AppEvent or return null,
     * and null casts without error. The other typed getters rely on the same pairing.
     */
    public AppEvent getAppEvent(AppEvent.Type type, String option1, String option2, String option3) {
        return (AppEvent) getEvent(type.toString(), "app_event", option1, option2, option3);
    }

    public PageEvent getPageEvent(PageEvent.Type type, String option1, String option2, String option3) {
        return (PageEvent) getEvent(type.toString(), "page_event", option1, option2, option3);
    }

    public VideoEvent getVideoEvent(VideoEvent.Type type, String option1, String option2, String option3) {
        return (VideoEvent) getEvent(type.toString(), "video_event", option1, option2, option3);
    }

    public AdEvent getAdEvent(AdEvent.Type type, String option1, String option2, String option3) {
        return (AdEvent) getEvent(type.toString(), "ad_event", option1, option2, option3);
    }

    /**
     * type reaches only the default branch; the four known tags ignore it. Example: tag
     * "app_event" with option1 "launch" and analytics brand "b" yields site sections "b:ott" and
     * "b:launch".
     */
    public Event getEvent(String type, String eventType, String option1, String option2, String option3) {
        String deviceName = getDeviceName();
        String environment = getDeviceName();
        String eventOS = Build.VERSION.RELEASE;
        // A null analytics brand falls back to "none", so the site sections then read "none:ott"
        // and so on.
        String brandId = Brand.getAnalyticsBrand(ConfigurationManager.getBrandId())!=null?Brand.getAnalyticsBrand(ConfigurationManager.getBrandId()):NONE;
        String siteSection2 = brandId + ":ott";
        String siteSection3 = brandId + ":" + option1;
        String siteSection4 = brandId + ":" + option2;
        String siteSection5 = brandId + ":" + option3;
        // A null software id becomes an empty string.
        String unitId = ConfigurationManager.getSwId()!=null?ConfigurationManager.getSwId():"";

        // The defaults describe a signed-out user. They are replaced only when the repository
        // exists and the latest status counts as authenticated.
        Boolean isAuthN = false;
        String authProvider = NONE;
        String authZUserID = NONE;
        // The literal "affiliate_id" is kept only when there is no geo repository. Otherwise the
        // repository's value replaces it, and a null value becomes empty two lines below.
        String affiliateID = "affiliate_id";

        if(authenticationRepository != null) {
            AuthenticationStatus authenticationStatus = authenticationRepository.latestAuthenticatedStatus();
            isAuthN = AuthenticationUtil.isAuthenticated(authenticationStatus);
            if (isAuthN) {
                authProvider = AuthenticationUtil.getMvpdIdFrom(authenticationStatus);
                authZUserID = AuthenticationUtil.getMvpdUserIdFrom(authenticationStatus);
            }
        }

        if(geoStatusRepository != null) {
            affiliateID = GeoStatusUtil.getAffiliateId(geoStatusRepository);
        }

        // Turns a null affiliate from GeoStatusUtil into an empty string, so the constructors
        // always receive a string.
        affiliateID = affiliateID ==  null ? "" : affiliateID;
        unitId = unitId == null ? "" : unitId;
        Event event = null;
        // Each event starts with its own fresh, empty attribute map.
        HashMap<String, Object> map = new HashMap<>();
        // A new id is computed for each event, because the current time is part of its input.
        String sessionId = getSessionId(context);

        // Any exception thrown by a constructor is caught below, which leaves event null.
        try {
            switch (eventType) {
                case "app_event":
                    event = new AppEvent(
                            deviceName,
                            "android tv",
                            environment,
                            "android",
                            eventOS,
                            brandId,
                            brandId,
                            "3.25.0.472",
                            siteSection2,
                            siteSection3,
                            siteSection4,
                            siteSection5,
                            "native",
                            "landscape",
                            unitId,
                            authProvider,
                            authZUserID,
                            "wifi",
                            affiliateID,
                            isAuthN,
                            sessionId,
                            NONE,
                            map);
                    break;
                case "page_event":
                    event = new PageEvent(
                            deviceName,
                            "android tv",
                            environment,
                            "android",
                            eventOS,
                            brandId,
                            brandId,
                            "3.25.0.472",
                            siteSection2,
                            siteSection3,
                            siteSection4,
                            siteSection5,
                            "native",
                            "landscape",
                            unitId,
                            authProvider,
                            authZUserID,
                            "wifi",
                            affiliateID,
                            isAuthN,
                            sessionId,
                            NONE,
                            map);
                    break;
                case "video_event":
                    event = new VideoEvent(
                            deviceName,
                            "android tv",
                            environment,
                            "android",
                            eventOS,
                            brandId,
                            brandId,
                            "3.25.0.472",
                            siteSection2,
                            siteSection3,
                            siteSection4,
                            siteSection5,
                            "native",
                            "landscape",
                            unitId,
                            authProvider,
                            authZUserID,
                            "wifi",
                            affiliateID,
                            isAuthN,
                            sessionId,
                            NONE,
                            map);
                    break;
                case "ad_event":
                    event = new AdEvent(
                            deviceName,
                            "android tv",
                            environment,
                            "android",
                            eventOS,
                            brandId,
                            brandId,
                            "3.25.0.472",
                            siteSection2,
                            siteSection3,
                            siteSection4,
                            siteSection5,
                            "native",
                            "landscape",
                            unitId,
                            authProvider,
                            authZUserID,
                            "wifi",
                            affiliateID,
                            isAuthN,
                            sessionId,
                            NONE,
                            map);
                    break;
                // Unknown tags get the base Event. It also receives siteSection2 again, the raw
                // type string, the current time in milliseconds and a fixed "0.3".
                default:
                    event = new Event(
                            deviceName,
                            "android tv",
                            environment,
                            "android",
                            eventOS,
                            brandId,
                            brandId,
                            "3.25.0.472",
                            siteSection2,
                            siteSection3,
                            siteSection4,
                            siteSection5,
                            "native",
                            "landscape",
                            unitId,
                            authProvider,
                            authZUserID,
                            "wifi",
                            affiliateID,
                            isAuthN,
                            sessionId,
                            NONE,
                            siteSection2,
                            map,
                            type,
                            System.currentTimeMillis(),
                            "0.3");
                    break;
            }
        } catch (Exception e) {
            // The error is logged and the method returns null rather than rethrowing.
            Log.error("EventFactory", e.getMessage(), e);
        }
        return event;
    }

    /**
     * Avoids repeating the maker's name. Manufacturer "Maker" with model "Maker Box" gives "Maker
     * Box", and model "Box" also gives "Maker Box". The prefix check is case-sensitive, so model
     * "maker box" gives "Maker maker box".
     */
    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    /**
     * Resolves the application label resource from the app's ApplicationInfo to display text.
     */
    private String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return  context.getString(stringId);
    }

    /**
     * Hashes ANDROID_ID plus the current time with MD5 and renders the 16-byte digest as 32
     * lowercase hex characters. Returns null if MD5 cannot be obtained.
     */
    private String getSessionId(Context ctx) {
        String android_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        String uniqueDate = android_id + System.currentTimeMillis();
        byte[] bytes;
        try {
            // UTF-8 is a required charset, so the fallback to the platform default charset exists
            // only to satisfy the checked exception.
            bytes = uniqueDate.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bytes = uniqueDate.getBytes();
        }

        MessageDigest mdInst = null;
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(bytes);
            byte[] md = mdInst.digest();
            char str[] = new char[16*2];
            int k = 0;
            // An MD5 digest is 16 bytes, so the loop covers the whole digest and fills all 32
            // characters.
            for (int i = 0; i < 16; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int before the shift, and the mask keeps only the
                // high nibble. Byte 0xAB (-85) gives 'a' here and 'b' on the next line.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            // The stack trace goes to standard error, and the caller then passes a null session id
            // into the event.
            e.printStackTrace();
            return null;
        }
    }
}
