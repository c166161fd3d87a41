/*
 * Static checks on authentication statuses and on whether a video or channel needs a signed-in
 * user. Status checks compare the status's Result and treat null as false. The MVPD getters return
 * data only for an AUTHENTICATED status that carries an Authentication, else NO_MVPD_ID.
 */
package com.evtetec.datg.android.androidtv.auth.util;

import com.evtetec.datg.android.androidtv.util.AccessLevel;
import com.evtetec.datg.nebula.pluto.model.Channel;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.novacorps.adobepass.AuthenticationStatus;

public class AuthenticationUtil {

    private static final String NO_MVPD_ID = "";

    public static boolean isAuthenticated(AuthenticationStatus status) {
        return (status != null && AuthenticationStatus.Result.AUTHENTICATED.equals(status.getResult()));
    }

    /**
     * True for AUTHENTICATED or EXPIRED; any other result, or null, gives false.
     */
    public static boolean isAuthenticatedOrExpired(AuthenticationStatus status) {
        return status != null
                && (AuthenticationStatus.Result.AUTHENTICATED.equals(status.getResult())
                || AuthenticationStatus.Result.EXPIRED.equals(status.getResult()));
    }

    public static boolean isExpired(AuthenticationStatus status) {
        return (status != null && AuthenticationStatus.Result.EXPIRED.equals(status.getResult()));
    }

    public static boolean contentRequiresAuthentication(Video video) {
        // Only the GATED access level counts; a null video or any other level gives false.
        return video != null && AccessLevel.GATED.equals(AccessLevel.fromString(video.getAccessLevel()));
    }

    public static boolean contentRequiresAuthentication(Channel channel) {
        return channel != null && AccessLevel.GATED.equals(AccessLevel.fromString(channel.getAccessLevel()));
    }

    public static String getMvpdIdFrom(AuthenticationStatus authenticationStatus) {
        // An EXPIRED status gives NO_MVPD_ID even when it still holds authentication data.
        return isAuthenticated(authenticationStatus) && hasAuthenticationData(authenticationStatus) ?
                authenticationStatus.getAuthentication().getMvpd() : NO_MVPD_ID;
    }

    public static String getMvpdUserIdFrom(AuthenticationStatus authenticationStatus) {
        // Uses the same checks as getMvpdIdFrom but returns the user id, falling back to the same
        // empty string.
        return isAuthenticated(authenticationStatus) && hasAuthenticationData(authenticationStatus) ?
                authenticationStatus.getAuthentication().getUserId() : NO_MVPD_ID;
    }

    private static boolean hasAuthenticationData(AuthenticationStatus status) {
        // Guards against an AUTHENTICATED status whose authentication object is null, so the
        // getters never dereference null.
        return status != null && status.getAuthentication() != null;
    }
}
