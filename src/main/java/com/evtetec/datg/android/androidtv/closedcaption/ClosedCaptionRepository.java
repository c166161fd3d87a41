/*
 * Two-method contract for caption settings: one call returns earlier settings, the other stores
 * new ones for later reads.
 */
package com.evtetec.datg.android.androidtv.closedcaption;

import com.evtetec.datg.android.androidtv.closedcaption.model.ClosedCaptionSettings;

/**
 * Keeps the caption settings between plays.
 */
public interface ClosedCaptionRepository {

    ClosedCaptionSettings previousClosedCaptionSettings();

    void saveClosedCaptionSettings(ClosedCaptionSettings settings);
}
