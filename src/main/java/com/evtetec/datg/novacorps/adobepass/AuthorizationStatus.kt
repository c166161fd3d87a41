package com.evtetec.datg.novacorps.adobepass

import com.evtetec.datg.novacorps.adobepass.models.AuthorizationToken

/**
 * Outcome of a video authorization. adobeError is true for failures that carry no reason from
 * Adobe (anything but 403, 404, 410 and 412); errorMessage holds that reason otherwise.
 */
data class AuthorizationStatus(val authorization: AuthorizationToken?,
                               val result: Boolean,
                               val adobeError: Boolean,
                               val errorMessage: String?)
