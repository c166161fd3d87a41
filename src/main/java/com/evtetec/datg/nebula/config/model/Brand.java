/*
 * Enumerates the known brands, each with a short id, a three-digit legacy id and a resource id,
 * and maps loose brand strings back to a constant. Configuration parcels a brand as its id and
 * reads it back through getBrandFromString, so every id must stay accepted there.
 */
package com.evtetec.datg.nebula.config.model;

import com.evtetec.datg.groot.Groot;

import java.util.Locale;

public enum Brand {

    UNKNOWN("000", "000", "000"),
    ABC("abc", "001", "ABC"),
    ABC_FAMILY("abcf", "002", "ABCFamily"),
    ABC_NEWS("abcnews", "003", "ABC"),
    DISNEY("dch", "004", "Disney"),
    DISNEY_JR("djr", "008", "DisneyJunior"),
    DISNEY_XD("dxd", "009", "DisneyXD"),
    DISNEY_NOW("dnow", "011", "DisneyNow");

    private final String id;
    private final String legacyId;
    private final String resourceId;

    /**
     * Constructor, necessary for enums.
     *
     * @param id the id
     */
    private Brand(String id, String legacyId, String resourceId) {
        this.id = id;
        this.legacyId = legacyId;
        this.resourceId = resourceId;
    }

    /**
     * Returns the {@link Brand} for a given string.
     *
     * @param brand the brand as a string
     * @return the brand
     */
    public static Brand getBrandFromString(String brand) {
        Brand ret;
        // Matching is case-insensitive using Locale.US, so results don't depend on the device
        // locale, and a null input becomes an empty string that falls to the default branch. For
        // example, "DisneyXD" lowercases to "disneyxd" and gives DISNEY_XD. "ABC", the resource id
        // of both ABC and ABC_NEWS, gives ABC.
        switch (BaseModel.nullGuard(brand).toLowerCase(Locale.US)) {
            case "abc":
            case "001":
                ret = ABC;
                break;
            case "abcf":
            case "abcfamily":
            case "002":
                ret = ABC_FAMILY;
                break;
            case "abcnews":
            case "003":
                ret = ABC_NEWS;
                break;
            case "dch":
            case "disney":
            case "dis":
            case "dc":
            case "004":
                ret = DISNEY;
                break;
            case "disneyjunior":
            case "djr":
            case "008":
                ret = DISNEY_JR;
                break;
            case "disneyxd":
            case "dxd":
            case "009":
                ret = DISNEY_XD;
                break;
            case "disneynow":
            case "dnow":
            case "011":
                ret = DISNEY_NOW;
                break;
            default:
                // Unmatched input, including UNKNOWN's own id "000", logs an error and returns
                // UNKNOWN rather than null.
                Groot.error("Error getting brand from String: " + brand + ". Returning UNKNOWN.");
                ret = UNKNOWN;
        }
        return ret;
    }

    /**
     * Returns the brand id used for analytics, with "dis" in place of the Disney id
     */
    public static String getAnalyticsBrand(String configBrand) {
        // Unrecognised input yields UNKNOWN's id "000". "Disney" or "004" maps to "dch", which is
        // replaced by "dis", a value that getBrandFromString also maps back to DISNEY.
        String brand = getBrandFromString(configBrand).getId();
        return brand.equals(DISNEY.getId()) ? "dis" : brand;
    }

    public String getId() {
        return id;
    }

    public String getLegacyId() {
        return legacyId;
    }

    public String getResourceId() {
        return resourceId;
    }

    @Override
    public String toString() {
        return "Brand{" +
                "id='" + id + '\'' +
                ", legacyId='" + legacyId + '\'' +
                ", resourceId='" + resourceId + '\'' +
                '}';
    }
}
