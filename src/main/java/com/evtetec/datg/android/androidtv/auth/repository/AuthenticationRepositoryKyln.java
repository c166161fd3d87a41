/*
 * Keeps the last authenticated session in a KylnInternalStorage file as a JSON string, plus a
 * TTL-expired flag held only in memory. saveStatus either writes the authentication's fields
 * through convertToJson or, when the status carries no authentication, records whether its result
 * was EXPIRED. latestAuthenticatedStatus parses that string back into an AUTHENTICATED status, and
 * clearPreviousAuthenticatedStatus deletes it. The flag is not persisted, so a new instance always
 * starts with it false.
 */
package com.evtetec.datg.android.androidtv.auth.repository;

import android.content.Context;

import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.util.StringUtil;
import com.evtetec.datg.kyln.KylnInternalStorage;
import com.evtetec.datg.novacorps.adobepass.AuthenticationStatus;
import com.evtetec.datg.novacorps.adobepass.models.Authentication;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationRepositoryKyln implements AuthenticationRepository {

    private static final String APP_NAME = "com.evtetec.datg.videoplatforms.android.watchdjr";
    private static final String FILE_NAME = APP_NAME + ".auth.AUTHENTICATION2";

    private static final String AUTHENTICATION_STATUS = APP_NAME + ".auth.key.AUTHENTICATION_STATUS";

    /**
     * Backing file named by FILE_NAME; only the AUTHENTICATION_STATUS key is read or written in
     * it.
     */
    private KylnInternalStorage storage;
    /**
     * In-memory only; reset to false by every saveStatus call.
     */
    private boolean isTtlExpired;

    public AuthenticationRepositoryKyln(Context context) {
        this.isTtlExpired = false;
        this.storage = new KylnInternalStorage(FILE_NAME, context);
    }

    @Override
    public AuthenticationStatus latestAuthenticatedStatus() {
        AuthenticationStatus authenticationStatus;

        // A missing key and an empty string are both treated as "no stored session".
        String rawJsonAuthData = storage.get(AUTHENTICATION_STATUS, String.class);
        if (StringUtil.isEmpty(rawJsonAuthData)) {
            authenticationStatus = AuthenticationManager.NOT_AUTHENTICATED;
        } else {
            JSONObject json;
            try {
                // Text that cannot be parsed gives NOT_AUTHENTICATED instead of throwing.
                json = JSONObjectInstrumentation.init(rawJsonAuthData);
            } catch (JSONException e) {
                return AuthenticationManager.NOT_AUTHENTICATED;
            }

            // The result is always AUTHENTICATED when parsing succeeds; the stored expires value
            // is not checked here.
            authenticationStatus = new AuthenticationStatus(new Authentication(json), AuthenticationStatus.Result.AUTHENTICATED, null);
        }

        return authenticationStatus;
    }

    @Override
    public void saveStatus(AuthenticationStatus authenticationStatus) {
        // The flag is cleared first, so a null status or a status with authentication data both
        // leave it false.
        setTtlExpired(false);
        if (authenticationStatus != null) {
            if (authenticationStatus.getAuthentication() == null) {
                // A status without authentication data writes nothing; it only records whether the
                // result was EXPIRED, and any stored session stays in place.
                setTtlExpired(AuthenticationStatus.Result.EXPIRED.equals(authenticationStatus.getResult()));
            } else {
                storage.put(AUTHENTICATION_STATUS, convertToJson(authenticationStatus.getAuthentication()));
            }
        }
    }

    @Override
    public void clearPreviousAuthenticatedStatus() {
        // Only the stored JSON is removed; the TTL flag keeps its current value.
        storage.remove(AUTHENTICATION_STATUS);
    }

    // Builds the stored JSON by hand from the authentication fields.
    private String convertToJson(Authentication authentication) {
        // Fields are concatenated as-is, so a null field is stored as the text null, and
        // latestAuthenticatedStatus later rebuilds an Authentication from these same four keys.
        String authStatusJson = "{\"mvpd\":\"" + authentication.getMvpd() + "\", requestor:\"" +
                authentication.getRequestor() + "\", userId:\"" +
                authentication.getUserId() + "\", expires:\"" +
                authentication.getExpires() + "\"}";
        return authStatusJson;
    }

    @Override
    public boolean isTtlExpired() {
        return isTtlExpired;
    }

    @Override
    public void setTtlExpired(boolean ttlExpired) {
        isTtlExpired = ttlExpired;
    }
}
