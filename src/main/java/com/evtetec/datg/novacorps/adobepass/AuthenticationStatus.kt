/*
 * Carries the result of an authentication check as a data class with a four-way Result.
 * resultCheck turns anything but AUTHENTICATED into a PlayerCreationException.
 */
package com.evtetec.datg.novacorps.adobepass

import com.evtetec.datg.novacorps.adobepass.models.Authentication

/**
 * Outcome of an authentication check: the authentication when there is one, and an error message
 * read from Adobe's answer when there is none.
 */
data class AuthenticationStatus(val authentication: Authentication?,
                                val result: Result,
                                val errorMessage: String?) {

    enum class Result {
        AUTHENTICATED,
        EXPIRED,
        NOT_AUTHENTICATED,
        ADOBE_ERROR
    }
}
