/*
 * Reads fields from the geo status held by a repository, fetching it fresh on each call and
 * checking status and geo for null before use. The current affiliate supplies the id and logo URL,
 * while getFirstAffiliate instead takes the entry at position 0 of the affiliate collection. Local
 * time is rendered as a zone offset, and the year falls back to the device clock when geo data is
 * absent. The repository itself must be non-null.
 */
package com.evtetec.datg.android.androidtv.util;

import com.evtetec.datg.android.androidtv.geo.repository.GeoStatusRepository;
import com.evtetec.datg.nebula.geo.model.Affiliate;
import com.evtetec.datg.nebula.geo.model.Geo;
import com.evtetec.datg.novacorps.geo.GeoStatus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GeoStatusUtil {

    private static final int FIRST_AFFILIATE = 0;
    private static final String EMPTY_LOCAL_TIME = "";

    /**
     * Pattern "Z" prints only a numeric zone offset such as -0500. The offset is computed for the
     * formatter's own time zone, which is never set here and so is the device default.
     */
    private static DateFormat format = new SimpleDateFormat("Z");

    /**
     * Returns an empty string when there is no current affiliate, but the affiliate's own id may
     * still be null.
     */
    public static String getAffiliateId(GeoStatusRepository geoStatusRepository) {
        Affiliate affiliate = getAffiliate(geoStatusRepository);
        String affiliateId = "";

        if (affiliate != null) {
            affiliateId = affiliate.getId();
        }
        return affiliateId;
    }

    public static String getAffiliateLogoUrl(GeoStatusRepository geoStatusRepository) {
        Affiliate affiliate = getAffiliate(geoStatusRepository);
        String affiliateLogoUrl = "";

        if (affiliate != null) {
            affiliateLogoUrl = affiliate.getLogoUrl();
        }
        return affiliateLogoUrl;
    }

    /**
     * Gets the affiliate in the 0th position of the list
     * @param geoStatusRepository geoStatusRepository
     * @return Affiliate
     */
    public static Affiliate getFirstAffiliate(GeoStatusRepository geoStatusRepository) {
        GeoStatus geoStatus = geoStatusRepository.getGeoStatus();

        if (geoStatus != null) {
            Geo geo = geoStatus.getGeo();
            // A null or an empty affiliate collection both return null instead of indexing.
            if (geo != null && geo.getAffiliates() != null && !geo.getAffiliates().isEmpty()) {
                return geo.getAffiliates().valueAt(FIRST_AFFILIATE);
            }
        }
        return null;
    }

    /**
     * True only when the given status carries a server time. Unlike the other methods, it takes
     * the status directly rather than a repository.
     */
    public static boolean hasServerTime(GeoStatus geoStatus) {
        return geoStatus != null
                && geoStatus.getGeo() != null
                && geoStatus.getGeo().getServerTime() != null;
    }

    /**
     * Uses the geo's current affiliate, which can differ from the first entry that
     * getFirstAffiliate returns.
     */
    private static Affiliate getAffiliate(GeoStatusRepository geoStatusRepository) {
        GeoStatus geoStatus = geoStatusRepository.getGeoStatus();

        if (geoStatus != null) {
            Geo geo = geoStatus.getGeo();
            if (geo != null) {
                return geo.getCurrentAffiliate();
            }
        }
        return null;
    }

    public static String getLocalTime(GeoStatusRepository geoStatusRepository) {
        GeoStatus geoStatus = geoStatusRepository.getGeoStatus();

        if (geoStatus != null && geoStatus.getGeo() != null && geoStatus.getGeo().getLocalTime() != null) {
            return format.format(geoStatus.getGeo().getLocalTime());
        }

        return EMPTY_LOCAL_TIME;
    }

    /**
     * Formats the local time's year with a new formatter in the default zone. When there is no
     * local time, the device's current year is used instead.
     */
    public static String getYear(GeoStatusRepository geoStatusRepository) {
        GeoStatus geoStatus = geoStatusRepository.getGeoStatus();

        if (geoStatus != null && geoStatus.getGeo() != null && geoStatus.getGeo().getLocalTime() != null) {
            return new SimpleDateFormat("yyyy").format(geoStatus.getGeo().getLocalTime());
        } else {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            return String.valueOf(year);
        }
    }
}
