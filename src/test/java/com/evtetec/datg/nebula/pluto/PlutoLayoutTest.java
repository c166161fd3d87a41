/*
 * Fetches a shows layout from a local StandInServer, checks that each module in it has been
 * swapped for its fetched content, and then pages a tile group by hand. The layout params pick the
 * layout and auth level. The module params set the first page, start 0 and size 6, for each module
 * fetch. The tile group keeps its resource template, which requestTileGroup fills in to load a
 * later page.
 */
package com.evtetec.datg.nebula.pluto;

import android.app.Application;

import com.evtetec.datg.nebula.config.ConfigurationManager;
import com.evtetec.datg.nebula.config.model.Brand;
import com.evtetec.datg.nebula.pluto.model.AdaptiveTileGroup;
import com.evtetec.datg.nebula.pluto.model.Layout;
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule;
import com.evtetec.datg.nebula.pluto.model.module.Schedule;
import com.evtetec.datg.nebula.pluto.param.LayoutModuleParams;
import com.evtetec.datg.nebula.pluto.param.LayoutParams;
import com.evtetec.datg.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlutoLayoutTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start(0);
        ConfigurationManager.initialize(server.baseUrl() + "/config/030.json", Brand.DISNEY_JR, "030", "3.25.0.472")
                .toBlocking().single();
    }

    @After
    public void tearDown() {
        server.stop();
        ConfigurationManager.clear();
    }

    @Test
    public void requestLayoutReplacesEachModuleWithItsFetchedPage() {
        Layout layout = Pluto.requestLayout(
                new LayoutParams.Builder(LayoutParams.LayoutType.SHOWS).authLevel(LayoutAuthLevel.UNAUTHENTICATED).build(),
                new LayoutModuleParams.Builder(LayoutAuthLevel.UNAUTHENTICATED).start(0).size(6).build())
                .toBlocking().single();

        // Modules are indexed by id so the checks do not depend on their order; a repeated id
        // would keep only the last module.
        Map<String, LayoutModule> modules = new HashMap<>();
        for (LayoutModule module : layout.getModules()) {
            modules.put(module.getId(), module);
        }
        AdaptiveTileGroup videos = (AdaptiveTileGroup) modules.get("all-videos");
        assertEquals(6, videos.getTiles().size());
        // The resource is kept unfilled, with its {start} placeholder, so it can be reused for any
        // page.
        assertTrue(videos.getResource().contains("{start}"));
        assertFalse(((Schedule) modules.get("schedule-CH001")).getVideos().isEmpty());

        // Start 6 and size 6 ask for the second page, tiles 7 to 12, whose first tile must differ
        // from the first page's.
        AdaptiveTileGroup nextPage = Pluto.requestTileGroup(videos.getResource(), 6, 6).toBlocking().single();
        assertEquals(6, nextPage.getTiles().size());
        assertNotEquals(videos.getTiles().get(0).getId(), nextPage.getTiles().get(0).getId());
    }
}
