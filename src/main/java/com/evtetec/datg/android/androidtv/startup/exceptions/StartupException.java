/*
 * Base for checked startup failures. A subclass picks a MessageConfig key, and getErrorMessage
 * passes that key to the handler captured at construction to produce display text. The handler is
 * not null-checked, so getErrorMessage needs a non-null one.
 */
package com.evtetec.datg.android.androidtv.startup.exceptions;

import com.evtetec.datg.android.androidtv.config.ErrorMessageHandler;
import com.evtetec.datg.android.androidtv.config.MessageConfig;

public abstract class StartupException extends Exception {

    protected ErrorMessageHandler errorMessageHandler;

    public StartupException(ErrorMessageHandler errorMessageHandler) {
        this.errorMessageHandler = errorMessageHandler;
    }

    public String getErrorMessage() {
        return errorMessageHandler.getErrorMessageFor(getMessageConfigError());
    }

    public abstract MessageConfig getMessageConfigError ();
}
