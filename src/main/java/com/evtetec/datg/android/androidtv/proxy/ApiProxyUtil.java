/*
 * Decides lazy loading for a layout module: only a TileGroup whose title equals "All Shows",
 * ignoring case, qualifies.
 */
package com.evtetec.datg.android.androidtv.proxy;

import com.evtetec.datg.nebula.pluto.model.module.LayoutModule;
import com.evtetec.datg.nebula.pluto.model.module.TileGroup;

public class ApiProxyUtil {

    protected static final String ALL_SHOWS = "All Shows";

    public static boolean isLazyLoadingModule(LayoutModule layoutModule) {
        return (layoutModule instanceof TileGroup) && (ALL_SHOWS.equalsIgnoreCase(layoutModule.getTitle()));
    }
}
