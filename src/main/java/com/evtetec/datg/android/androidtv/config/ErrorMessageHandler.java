/*
 * Builds user-facing error text from MessageHandler lookups, inserting the MVPD name into the two
 * live playback messages.
 */
package com.evtetec.datg.android.androidtv.config;

import com.evtetec.datg.android.androidtv.util.AssertUtil;

public class ErrorMessageHandler {

    private MessageHandler messageHandler;

    public ErrorMessageHandler(MessageHandler messageHandler) {
        AssertUtil.assertNotNull(messageHandler, "MessageHandler must not be null!");

        this.messageHandler = messageHandler;
    }

    public String getPlaybackLiveUnsupportedFor(String mvpdName) {
        // The looked-up text is used as a String.format pattern: a %s receives mvpdName, a pattern
        // with no specifier drops the name, and other specifiers such as %d throw.
        return String.format(messageHandler.getMessage(MessageConfig.PLAYBACK_LIVE_UNSUPPORTED_MVPD), mvpdName);
    }

    public String getPlaybackLiveAuthNOrAuthZErrorFor(String mvpdName) {
        return String.format(messageHandler.getMessage(MessageConfig.PLAYBACK_LIVE_AUTHN_OR_AUTHZ_ERROR), mvpdName);
    }

    public String getAuthZPlaybackError() {
        return messageHandler.getMessage(MessageConfig.PLAYBACK_AUTHZ_ERROR);
    }

    public String getErrorMessageFor(MessageConfig errorType) {
        return messageHandler.getMessage(errorType);
    }
}
