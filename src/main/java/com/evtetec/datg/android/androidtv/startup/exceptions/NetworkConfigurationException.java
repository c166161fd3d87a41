/*
 * Startup failure that reports the PLAYBACK_LIVE_GEO_ERROR message config. getErrorMessage
 * therefore returns whatever text the supplied handler holds for that key.
 */
package com.evtetec.datg.android.androidtv.startup.exceptions;

import com.evtetec.datg.android.androidtv.config.ErrorMessageHandler;
import com.evtetec.datg.android.androidtv.config.MessageConfig;

public class NetworkConfigurationException extends StartupException {

    public NetworkConfigurationException(ErrorMessageHandler errorMessageHandler) {
        super(errorMessageHandler);
    }

    @Override
    public MessageConfig getMessageConfigError() {
        return MessageConfig.PLAYBACK_LIVE_GEO_ERROR;
    }
}
