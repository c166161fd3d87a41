/*
 * Turns an AuthenticationStatus into either a pass or a typed PlayerCreationException, carrying
 * the status's errorMessage into the exception.
 */
package com.evtetec.datg.novacorps.player

import com.evtetec.datg.novacorps.adobepass.AuthenticationStatus

/**
 * Passes an authenticated status on; otherwise throws [PlayerCreationException]: AUTHENTICATION_EXPIRED
 * when the authentication expired or the caller took the user as authenticated, else NOT_AUTHENTICATED.
 * A value of extension-function type, so it is called as `status.resultCheck(authenticated)` and as
 * `resultCheck(status, authenticated)`.
 */
internal val resultCheck: AuthenticationStatus.(Boolean) -> AuthenticationStatus = { authenticated ->
    when {
        result == AuthenticationStatus.Result.AUTHENTICATED -> this
        // Checked in order, so AUTHENTICATED passes whatever the flag says. NOT_AUTHENTICATED or
        // ADOBE_ERROR with authenticated true is reported as expired; with false, both fall
        // through to NOT_AUTHENTICATED.
        result == AuthenticationStatus.Result.EXPIRED || authenticated ->
            throw PlayerCreationException(errorMessage, type = PlayerCreationException.Type.AUTHENTICATION_EXPIRED)
        else -> throw PlayerCreationException(errorMessage, type = PlayerCreationException.Type.NOT_AUTHENTICATED)
    }
}
