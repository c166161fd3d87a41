/*
 * Caches remote message text in Kyln storage and serves it by key. init subscribes to the en-us
 * message fetch and writes each delivered JSON object under FILE_NAME, replacing any earlier one;
 * getMessage reads that object back on every call. Until something is stored, every lookup returns
 * the empty string, which MessageHandler treats as missing.
 */
package com.evtetec.datg.android.androidtv.config;

import android.content.Context;

import com.evtetec.datg.groot_old.Log;
import com.evtetec.datg.kyln.KylnInternalStorage;
import com.evtetec.datg.novacorps.startup.Startup;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Repository for all messages.  Messages are cached in Kyln.
 */
public class MessageRepositoryKyln implements MessageRepository {

    private static final String TAG = "MessageRepositoryKyln";
    private static final String NO_MESSAGE = "";
    private static final String LOCALE = "en-us";
    private static final String APP_NAME = "com.evtetec.datg.videoplatforms.android.watchdjr";
    private static final String FILE_NAME = APP_NAME + ".MESSAGES2";

    private final KylnInternalStorage storage;

    public MessageRepositoryKyln(Context context) {
        storage = new KylnInternalStorage(FILE_NAME, context);
    }

    @Override
    public void init() {
        // No scheduler is set here, so delivery happens wherever retrieveMessages emits; a failed
        // fetch is only logged and leaves any earlier cached messages in place.
        Startup.retrieveMessages(LOCALE)
            .subscribe(new Subscriber<JSONObject>() {
                @Override
                public void onCompleted() {
                    Log.debug(TAG, "retrieveMessages.onCompleted");
                }

                @Override
                public void onError(Throwable throwable) {
                    Log.error(TAG, "retrieveMessages.onError", throwable);
                }

                @Override
                public void onNext(JSONObject jsonObject) {
                    Log.info(TAG, "init.onNext", jsonObject);
                    storage.put(FILE_NAME, jsonObject);
                }
            });
    }

    @Override
    public String getMessage(String key) {
        JSONObject jsonObject = storage.get(FILE_NAME, JSONObject.class);
        return jsonObject != null ? getMessageFromKey(jsonObject, key) : NO_MESSAGE;
    }

    private String getMessageFromKey(JSONObject messages, String key) {
        if (messages.has(key)) {
            try {
                // Non-string values come back through toString, e.g. a stored number 5 becomes
                // "5".
                return messages.get(key).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return NO_MESSAGE;
    }

}
