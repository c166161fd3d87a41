/*
 * Stores the logo URL and name of the distributor whose id matches an MVPD id in a
 * DistributorRepository, keyed by that id, and reads them back later. The getters return only what
 * an earlier extractDistributorInfo call, or other writes to the repository, saved.
 */
package com.evtetec.datg.android.androidtv.auth;

import com.evtetec.datg.android.androidtv.auth.repository.DistributorRepository;
import com.evtetec.datg.android.androidtv.util.AssertUtil;
import com.evtetec.datg.android.androidtv.util.ImageUtil;
import com.evtetec.datg.android.androidtv.util.StringUtil;
import com.evtetec.datg.nebula.presentation.model.Distributor;

import java.util.List;

/**
 * This class helps to extract the distributor info from a list of {@link Distributor}
 * and provide methods to get them from where are stored.
 */
public class DistributorProvider {

    private final static String EMPTY_STRING = "";

    private final DistributorRepository repository;

    public DistributorProvider(DistributorRepository repository) {
        AssertUtil.assertNotNull(repository, "DistributorRepository must not be null!");
        this.repository = repository;
    }

    public void extractDistributorInfo(String mvpdId, List<Distributor> distributors) {
        // An empty id or a null or empty list saves nothing, so previously stored values stay.
        if (!StringUtil.isEmpty(mvpdId) && distributors != null && !distributors.isEmpty()) {
            for (Distributor distributor : distributors) {
                // Ids match ignoring case. The first match is used, and the return below stops the
                // loop, so later duplicates are ignored.
                if (mvpdId.equalsIgnoreCase(distributor.getId())) {
                    // The empty default means a distributor without an image saves no logo and
                    // keeps any earlier one.
                    String distributorLogoUrl = ImageUtil.getFirstImageOrDefault(distributor, EMPTY_STRING);
                    if (!StringUtil.isEmpty(distributorLogoUrl)) {
                        repository.saveLogoUrl(mvpdId, distributorLogoUrl);
                    }
                    // A blank name is skipped in the same way, so the logo can still be saved
                    // without a name.
                    if (!StringUtil.isEmpty(distributor.getName())) {
                        repository.saveDistributorName(mvpdId, distributor.getName());
                    }
                    return;
                }
            }
        }
    }

    public String getDistributorLogo(String mvpdId) {
        return repository.getLogoUrl(mvpdId);
    }

    public String getDistributorName(String mvpdId) {
        return repository.getDistributorName(mvpdId);
    }
}
