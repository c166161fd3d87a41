/*
 * Startup failure that resolves its user-facing text from the CONNECTIVITY_ERROR message config,
 * using the handler passed to the constructor and kept by the base class.
 */
package com.evtetec.datg.android.androidtv.startup.exceptions;

import com.evtetec.datg.android.androidtv.config.ErrorMessageHandler;
import com.evtetec.datg.android.androidtv.config.MessageConfig;

public class ConnectivityException extends StartupException {

    public ConnectivityException(ErrorMessageHandler errorMessageHandler) {
        super(errorMessageHandler);
    }

    @Override
    public MessageConfig getMessageConfigError() {
        return MessageConfig.CONNECTIVITY_ERROR;
    }
}
