/*
 * Contract for saving, reading and clearing the latest authentication status, plus a TTL-expired
 * flag that callers can read and set.
 */
package com.evtetec.datg.android.androidtv.auth.repository;

import com.evtetec.datg.novacorps.adobepass.AuthenticationStatus;

public interface AuthenticationRepository {
    AuthenticationStatus latestAuthenticatedStatus();
    boolean isTtlExpired();
    void setTtlExpired(boolean isTtlExpired);
    void saveStatus(AuthenticationStatus authenticationStatus);
    void clearPreviousAuthenticatedStatus();
}
