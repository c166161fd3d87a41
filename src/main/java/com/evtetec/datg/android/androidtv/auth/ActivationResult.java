package com.evtetec.datg.android.androidtv.auth;

import com.evtetec.datg.novacorps.adobepass.models.Authentication;
import com.evtetec.datg.novacorps.adobepass.models.RegistrationCode;

/**
 * This class represents an activation event result.
 * The activation process could be represented by one result,
 * as when Adobe SDK succeeds to authenticate,
 * or two results,
 * when Adobe SDK sends the registration code is sent and then authentication.
 * The values available in each result depend on the type of result.
 * A result that has a registration code doesn't have an authentication so the boolean "hasRegistrationCode" set to true.
 * A result that has an authentication doesn't have a registration code and boolean "hasRegistrationCode" set to false.
 */
public class ActivationResult {

    private static final String DEFAULT_MESSAGE = "No MVPD";
    /**
     * Set only when the builder received a registration code, even a null one.
     */
    private boolean hasRegistrationCode;
    private RegistrationCode registrationCode;
    private Authentication authentication;

    public boolean hasRegistrationCode() {
        return hasRegistrationCode;
    }

    public RegistrationCode getRegistrationCode() {
        return registrationCode;
    }

    public Authentication getAuthentication() {
        return authentication;
    }

    @Override
    public String toString() {
        // A registration-code result prints the code; otherwise the authentication; with neither,
        // the default text.
        return hasRegistrationCode && registrationCode != null ?
            registrationCode.toString() : authentication != null ?
            authentication.toString() : DEFAULT_MESSAGE;
    }


    public static class Builder {
        private boolean hasRegistrationCode = false;
        private RegistrationCode registrationCode;
        private Authentication authentication;

        /**
         * Marks the result as a registration-code result; it keeps that mark even when the code
         * passed is null.
         */
        public Builder registrationCode(RegistrationCode registrationCode) {
            this.registrationCode = registrationCode;
            this.hasRegistrationCode = true;

            return this;
        }

        /**
         * Leaves hasRegistrationCode unchanged, so calling both setters yields a result that holds
         * both values and reports a registration code.
         */
        public Builder authentication(Authentication authentication) {
            this.authentication = authentication;

            return this;
        }

        public ActivationResult build() {
            ActivationResult activationResult = new ActivationResult();
            activationResult.hasRegistrationCode = hasRegistrationCode;
            activationResult.registrationCode = registrationCode;
            activationResult.authentication = authentication;

            return activationResult;
        }
    }
}
