/*
 * Startup failure mapped to the STARTUP_INITIALIZE_ERROR message config. Its text is resolved
 * through the handler the base class keeps.
 */
package com.evtetec.datg.android.androidtv.startup.exceptions;

import com.evtetec.datg.android.androidtv.config.ErrorMessageHandler;
import com.evtetec.datg.android.androidtv.config.MessageConfig;

public class StartupInitializeException extends StartupException {

    public StartupInitializeException(ErrorMessageHandler errorMessageHandler) {
        super(errorMessageHandler);
    }

    @Override
    public MessageConfig getMessageConfigError() {
        return MessageConfig.STARTUP_INITIALIZE_ERROR;
    }
}
