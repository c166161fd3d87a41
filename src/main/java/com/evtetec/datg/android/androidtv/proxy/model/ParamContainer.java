/*
 * Immutable holder that carries a LayoutParams and a LayoutModuleParams together as one value;
 * both are set in the constructor and exposed through getters.
 */
package com.evtetec.datg.android.androidtv.proxy.model;

import com.evtetec.datg.nebula.pluto.param.LayoutModuleParams;
import com.evtetec.datg.nebula.pluto.param.LayoutParams;

/**
 * The layout and module parameters of one layout request.
 */
public class ParamContainer {

    private final LayoutParams layoutParams;
    private final LayoutModuleParams layoutModuleParams;

    /**
     * Either argument may be null; it is stored and returned as is, with no check.
     */
    public ParamContainer(LayoutParams layoutParams, LayoutModuleParams layoutModuleParams) {
        this.layoutParams = layoutParams;
        this.layoutModuleParams = layoutModuleParams;
    }

    public LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public LayoutModuleParams getLayoutModuleParams() {
        return layoutModuleParams;
    }
}
