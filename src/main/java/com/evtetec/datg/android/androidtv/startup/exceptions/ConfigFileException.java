/*
 * Startup failure whose user-facing text is resolved by the inherited handler from the
 * SOMETHING_WENT_WRONG message config. It carries no other state or behaviour.
 */
package com.evtetec.datg.android.androidtv.startup.exceptions;

import com.evtetec.datg.android.androidtv.config.ErrorMessageHandler;
import com.evtetec.datg.android.androidtv.config.MessageConfig;

public class ConfigFileException extends StartupException {

    public ConfigFileException(ErrorMessageHandler errorMessageHandler) {
        super(errorMessageHandler);
    }

    @Override
    public MessageConfig getMessageConfigError() {
        return MessageConfig.SOMETHING_WENT_WRONG;
    }
}
