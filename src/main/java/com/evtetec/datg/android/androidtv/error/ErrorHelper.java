/*
 * Classifies player creation failure types and maps them onto ElementError values, with static
 * checks for auth and geo failures.
 */
package com.evtetec.datg.android.androidtv.error;

import com.evtetec.datg.novacorps.player.PlayerCreationException.Type;

public class ErrorHelper {

    public static boolean isAuthNOrAuthZError(Type type) {
        return Type.NOT_AUTHENTICATED.equals(type) || Type.NOT_AUTHORIZED.equals(type);
    }

    public static boolean isGeoError(Type type) {
        return Type.GEO_ERROR.equals(type);
    }

    /**
     * True for every value except AUTHORIZATION, AUTHENTICATION and GEO, so DEFAULT, VIDEO,
     * REGISTRATION_CODE and even null count as retryable.
     */
    public static boolean isRetryTypeError(ElementError elementError) {
        return !ElementError.AUTHORIZATION.equals(elementError) && !ElementError.AUTHENTICATION.equals(elementError) && !ElementError.GEO.equals(elementError);
    }

    public static ElementError getElementErrorFrom(Type type) {
        // Checks GEO_ERROR first, then NOT_AUTHENTICATED, then NOT_AUTHORIZED; any other type,
        // including null, falls through to DEFAULT.
        return Type.GEO_ERROR.equals(type) ? ElementError.GEO :
                Type.NOT_AUTHENTICATED.equals(type) ? ElementError.AUTHENTICATION :
                        Type.NOT_AUTHORIZED.equals(type) ? ElementError.AUTHORIZATION :
                                ElementError.DEFAULT;
    }

}
