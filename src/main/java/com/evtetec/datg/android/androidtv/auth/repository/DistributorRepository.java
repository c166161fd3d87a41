/*
 * Contract for storing and reading a distributor's logo URL and name, keyed by MVPD id.
 */
package com.evtetec.datg.android.androidtv.auth.repository;

public interface DistributorRepository {
    void saveLogoUrl(String mvpd, String logoUrl);
    String getLogoUrl(String mvpd);

    String getDistributorName(String mvpd);
    void saveDistributorName(String mvpd, String distributorName);
}
