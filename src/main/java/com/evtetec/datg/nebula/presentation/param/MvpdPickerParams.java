/*
 * Request parameters with no fields of their own. hasValidParams always returns true, so nothing
 * here can make them invalid.
 */
package com.evtetec.datg.nebula.presentation.param;

import com.evtetec.datg.nebula.config.model.BaseParams;

/**
 * Mvpd picker request parameters; the request carries only brand and device, added by
 * Rocket.build.
 */
public class MvpdPickerParams extends BaseParams {

    @Override
    public boolean hasValidParams() {
        return true;
    }
}
