/*
 * Mutable holder for a LayoutParams.Builder that one piece of code can set and another read; it
 * stays null until set.
 */
package com.evtetec.datg.android.androidtv.proxy;

import com.evtetec.datg.nebula.pluto.param.LayoutParams;

public class LayoutParamsContainer {

    private LayoutParams.Builder layoutParamsBuilder;

    public LayoutParams.Builder getLayoutParamsBuilder() {
        return layoutParamsBuilder;
    }

    public void setLayoutParamsBuilder(LayoutParams.Builder layoutParamsBuilder) {
        this.layoutParamsBuilder = layoutParamsBuilder;
    }

}
