/*
 * Resolves message text for a MessageConfig, preferring the repository's configured text and
 * falling back to the bundled string resource.
 */
package com.evtetec.datg.android.androidtv.config;

import android.content.res.Resources;

import com.evtetec.datg.android.androidtv.util.AssertUtil;

public class MessageHandler {

    private final MessageRepository messageRepository;
    private final Resources resources;

    public MessageHandler(MessageRepository messageRepository, Resources resources) {
        AssertUtil.assertNotNull(messageRepository, "MessageRepository must not be null!");
        AssertUtil.assertNotNull(resources, "Resources must not be null!");

        this.messageRepository = messageRepository;
        this.resources = resources;
    }

    public String getMessage(MessageConfig messageConfig) {
        String message;
        // A null or empty repository result counts as missing; e.g. MessageRepositoryKyln returns
        // an empty string before any messages are cached, so the resource string is used.
        String versionedKey = getMessageFromConfiguration(messageConfig.getKey());

        if (isValidMessage(versionedKey)) {
            message = versionedKey;
        } else {
            message = getMessageFromResources(messageConfig.getResourceId());
        }

        return message;
    }

    private boolean isValidMessage(String message) {
        return message != null && !message.isEmpty();
    }

    private String getMessageFromConfiguration(String messageKey) {
        return messageRepository.getMessage(messageKey);
    }

    private String getMessageFromResources(int resourceId) {
        // An unknown resource id makes Resources.getString throw rather than return null.
        return resources.getString(resourceId);
    }
}
