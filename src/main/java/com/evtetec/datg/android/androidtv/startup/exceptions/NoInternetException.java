/*
 * Startup failure mapped to the INTERNET_CONNECTION_UNAVAILABLE message config. Its text comes
 * from the handler given at construction, which the base class keeps.
 */
package com.evtetec.datg.android.androidtv.startup.exceptions;

import com.evtetec.datg.android.androidtv.config.ErrorMessageHandler;
import com.evtetec.datg.android.androidtv.config.MessageConfig;

public class NoInternetException extends StartupException {

    public NoInternetException(ErrorMessageHandler errorMessageHandler) {
        super(errorMessageHandler);
    }

    @Override
    public MessageConfig getMessageConfigError() {
        return MessageConfig.INTERNET_CONNECTION_UNAVAILABLE;
    }
}
