/*
 * Stores each MVPD's logo URL and distributor name as separate entries in one KylnInternalStorage
 * file. Every method builds its key from KEY, the field name and the MVPD id, so saves and reads
 * for the same MVPD and field hit the same entry. Getters never return null; a missing or empty
 * value comes back as an empty string.
 */
package com.evtetec.datg.android.androidtv.auth.repository;

import android.content.Context;

import com.evtetec.datg.android.androidtv.util.AssertUtil;
import com.evtetec.datg.android.androidtv.util.StringUtil;
import com.evtetec.datg.kyln.KylnInternalStorage;

public class DistributorRepositoryKyln implements DistributorRepository {

    private static final String APP_NAME = "com.evtetec.datg.videoplatforms.android.watchdjr";
    private static final String FILE_NAME = APP_NAME + ".mvpd.distributor2";

    private static final String EMPTY_STRING = "";

    private static final String LOGO_URL = "logo_url";
    private static final String DISTRIBUTOR_NAME = "distributor_name";
    /**
     * Field name comes first and the MVPD id second: mvpd "abc" gives "mvpd.logo_url.abc" or
     * "mvpd.distributor_name.abc"; a null id becomes "mvpd.logo_url.null".
     */
    private static final String KEY = "mvpd.%s.%s";

    private final KylnInternalStorage storage;

    public DistributorRepositoryKyln(Context context) {
        // Fails fast here rather than inside the storage constructor.
        AssertUtil.assertNotNull(context, "Context must not be null!");
        this.storage = new KylnInternalStorage(FILE_NAME, context);
    }

    @Override
    public void saveLogoUrl(String mvpd, String logoUrl) {
        String key = String.format(KEY, LOGO_URL, mvpd);
        storage.put(key, logoUrl);
    }

    @Override
    public String getLogoUrl(String mvpd) {
        String key = String.format(KEY, LOGO_URL, mvpd);
        String logoUrl = storage.get(key, String.class);
        // Null and empty both collapse to EMPTY_STRING, so callers can't tell an unsaved MVPD from
        // one saved with an empty URL.
        if (StringUtil.isEmpty(logoUrl)) {
            return EMPTY_STRING;
        } else {
            return logoUrl;
        }
    }

    @Override
    public String getDistributorName(String mvpd) {
        String key = String.format(KEY, DISTRIBUTOR_NAME, mvpd);
        String distributorName = storage.get(key, String.class);

        if (StringUtil.isEmpty(distributorName)) {
            return EMPTY_STRING;
        } else {
            return distributorName;
        }
    }

    @Override
    public void saveDistributorName(String mvpd, String distributorName) {
        String key = String.format(KEY, DISTRIBUTOR_NAME, mvpd);
        // Overwrites any earlier name for this MVPD.
        storage.put(key, distributorName);
    }
}
