/*
 * Stores the user's caption settings as JSON in a KylnInternalStorage file, together with a
 * snapshot of the system captioning toggle and the time of the last user save.
 * previousClosedCaptionSettings rebuilds the settings from storage and then decides the enabled
 * flag. If the system toggle differs from the stored snapshot, the live system value wins.
 * Otherwise, the snapshot's value wins when the snapshot is newer than the last user save.
 * saveClosedCaptionSettings writes the settings and a fresh timestamp together, so a user save
 * outranks an older system snapshot.
 */
package com.evtetec.datg.android.androidtv.closedcaption;

import android.content.Context;

import com.evtetec.datg.android.androidtv.closedcaption.model.ClosedCaptionColor;
import com.evtetec.datg.android.androidtv.closedcaption.model.ClosedCaptionFontSize;
import com.evtetec.datg.android.androidtv.closedcaption.model.ClosedCaptionSettings;
import com.evtetec.datg.android.androidtv.util.StringUtil;
import com.evtetec.datg.groot_old.Log;
import com.evtetec.datg.kyln.KylnInternalStorage;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class ClosedCaptionRepositoryKyln implements ClosedCaptionRepository {

    private static final String TAG = "CCRepositoryKyln";

    private static final String APP_NAME = "com.evtetec.datg.videoplatforms.android.watchdjr";
    private static final String FILE_NAME = APP_NAME + ".cc.CLOSED_CAPTION2";

    private static final String CLOSED_CAPTION_SETTINGS = APP_NAME + ".closedcaption.CAPTION_SETTINGS";
    private static final String SYSTEM_CLOSED_CAPTION_SETTINGS = APP_NAME + ".closedcaption.SYSTEM_SETTINGS";
    private static final String LAST_TIME_SAVED = APP_NAME + ".closedcaption.LAST_TIME_SAVED";

    private KylnInternalStorage storage;
    /**
     * Needed to build default settings and to resolve color resources while decoding.
     */
    private Context context;

    public ClosedCaptionRepositoryKyln(Context context) {
        this.context = context;
        // The file name is fixed, so every instance reads and writes the same stored entries.
        this.storage = new KylnInternalStorage(FILE_NAME, context);
    }

    @Override
    public ClosedCaptionSettings previousClosedCaptionSettings() {
        String json = storage.get(CLOSED_CAPTION_SETTINGS, String.class);
        ClosedCaptionSettings savedCaptionSettings = fromJson(json);

        String sysClosedCaptionJson = storage.get(SYSTEM_CLOSED_CAPTION_SETTINGS, String.class);
        // With no stored snapshot this yields the live system state stamped with the current time,
        // so the first read counts as unchanged.
        SystemClosedCaption savedSystemCaptionSettings = SystemClosedCaption.fromJson(context, sysClosedCaptionJson);
        SystemClosedCaption currentCaptionSetting = new SystemClosedCaption(context);

        boolean hasChanged = savedSystemCaptionSettings.isEnabled() != currentCaptionSetting.isEnabled();
        // The current system state is written before returning when it changed or was never
        // stored, so a system toggle counts as a change only on the first read after it.
        if (hasChanged || sysClosedCaptionJson == null) {
            storage.put(SYSTEM_CLOSED_CAPTION_SETTINGS, currentCaptionSetting.toJson());
        }

        if (hasChanged) {
            savedCaptionSettings.setClosedCaptionEnabled(currentCaptionSetting.isEnabled());
        } else {
            String lastTimeSavedString = storage.get(LAST_TIME_SAVED, String.class);
            // A missing or empty timestamp becomes 0, so any stored snapshot time is newer than it
            // and the snapshot's flag is applied.
            long lastTimeSaved = 0;
            if(!StringUtil.isEmpty(lastTimeSavedString))
                lastTimeSaved = Long.parseLong(lastTimeSavedString);

            // Example: the snapshot was taken at 5000 and the user last saved at 3000. The system
            // state is newer, so its flag overrides the saved one; had the user saved at 6000, the
            // saved flag would stand.
            if (savedSystemCaptionSettings.getLastTimeChanged() > lastTimeSaved) {
                savedCaptionSettings.setClosedCaptionEnabled(savedSystemCaptionSettings.isEnabled());
            }
        }
        return savedCaptionSettings;

    }

    @Override
    public void saveClosedCaptionSettings(ClosedCaptionSettings settings) {
        // Null settings are ignored, and the save timestamp is left unchanged.
        if (settings != null) {
            storage.put(CLOSED_CAPTION_SETTINGS, convertToJson(settings));
            // Written after the JSON so the recorded save time is what later reads compare against
            // the system snapshot's change time.
            storage.put(LAST_TIME_SAVED, Long.toString(System.currentTimeMillis()));
        }
    }

    /**
     * The keys written by toJsonString must match the keys fromJson reads, or fields fall back to
     * defaults.
     */
    private String convertToJson(ClosedCaptionSettings settings) {
        String json = settings.toJsonString(context);

        return json;
    }

    /**
     * Starts from the defaults of a new ClosedCaptionSettings, so null JSON returns defaults. Keys
     * are read in order, and a JSONException stops at the failing key: fields set before it keep
     * their parsed values and later ones stay default. Colors are matched by their resolved color
     * int, and unknown values map to BLACK; unknown font sizes map to MEDIUM.
     */
    private ClosedCaptionSettings fromJson(String json) {
        ClosedCaptionSettings settings = new ClosedCaptionSettings(context);
        if (json != null) {
            try {
                JSONObject obj = JSONObjectInstrumentation.init(json);
                settings.setClosedCaptionEnabled(obj.getBoolean("isClosedCaptionEnabled"));
                settings.setFontSize(ClosedCaptionFontSize.getByValue(obj.getInt("fontSize")));
                settings.setSelectedPresetName(obj.getString("selectedPresetName"));
                settings.setLanguage(obj.getString("language"));
                settings.setTypeface(obj.getString("typeface"));
                settings.setFontColor(ClosedCaptionColor.getByColorValue(obj.getInt("fontColor"), context));
                settings.setWindowBackground(ClosedCaptionColor.getByColorValue(obj.getInt("windowBackground"), context));
                settings.setCaptionBackground(ClosedCaptionColor.getByColorValue(obj.getInt("captionBackground"), context));
                settings.setTextOpacity(obj.getString("textOpacity"));
                settings.setCaptionBackgroundOpacity(obj.getString("captionBackgroundOpacity"));
                settings.setWindowBackgroundOpacity(obj.getString("windowBackgroundOpacity"));
                settings.setCharacterEdge(obj.getString("characterEdge"));
            } catch (JSONException ex) {
                Log.error(TAG, "invalid Json: " + ex.getLocalizedMessage());
            }
        }
        return settings;
    }
}
