/*
 * Runs the startup calls against a StandInServer reached only through its baseUrl(), checking
 * three things: config initialization stores the SWID and resolves the layout service on that
 * server, the profile check binds a JWT, and the geo check follows the server's allowance. Both
 * tests first load the same config through initializeConfig, because the later calls read what it
 * leaves in ConfigurationManager.
 */
package com.evtetec.datg.novacorps.startup;

import android.app.Application;
import android.content.Context;

import com.evtetec.datg.kyln.KylnInternalStorage;
import com.evtetec.datg.nebula.config.ConfigurationManager;
import com.evtetec.datg.nebula.config.model.Brand;
import com.evtetec.datg.novacorps.geo.GeoStatus;
import com.evtetec.datg.novacorps.geo.NonLbsGeoWorkflow;
import com.evtetec.datg.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartupFlowTest {

    private StandInServer server;
    private Context context;

    @Before
    public void setUp() {
        // Started on port 0 for every test; all URLs come from baseUrl(), so no port is fixed in
        // the test.
        server = StandInServer.start(0);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        // ConfigurationManager is static, so its configuration, SWID and JWT must be reset here or
        // one test's values carry into the next.
        ConfigurationManager.clear();
        ConfigurationManager.setSwId(null);
        ConfigurationManager.setProfileJwt(null);
    }

    private void initializeConfig() {
        // toBlocking().single() waits for the Observable and requires exactly one emitted value,
        // so an error or an empty result fails the test here.
        Startup.initializeConfig(server.baseUrl() + "/config/030.json", Brand.DISNEY_JR, "030", "3.25.0.472", context)
                .toBlocking().single();
    }

    @Test
    public void initializeConfigKeepsTheSwidCookieAndCheckProfileBindsIt() {
        initializeConfig();

        String swid = ConfigurationManager.getSwId();
        assertNotNull(swid);
        // A new KylnInternalStorage on the same file name reads the persisted copy, so this checks
        // the SWID reached storage and not only memory.
        assertEquals(swid, new KylnInternalStorage(Startup.PERSISTENCE_FILE_NAME, context)
                .get(Startup.PERSISTENCE_KEY_SW_ID, String.class));
        assertEquals(server.baseUrl() + "/layout", ConfigurationManager.getWebService("layout").getUrl());

        // checkProfile is called only after initializeConfig has stored the SWID; the JWT it emits
        // must be the one ConfigurationManager now holds.
        String jwt = Startup.checkProfile(context).toBlocking().single();
        assertNotNull(jwt);
        assertEquals(jwt, ConfigurationManager.getProfileJwt());
    }

    @Test
    public void checkGeoPassesOnlyWhileTheUserIsAllowed() {
        initializeConfig();

        GeoStatus allowed = Startup.checkGeo(context, NonLbsGeoWorkflow.INSTANCE).toBlocking().single();
        assertTrue(allowed.getResult());
        assertEquals("32830", allowed.getGeo().getZipCode());

        // Flipping the allowance on the same server makes the next check fail, so the result is
        // fetched again per call, not kept from the first check.
        server.setGeoAllowed(false);
        assertFalse(Startup.checkGeo(context, NonLbsGeoWorkflow.INSTANCE).toBlocking().single().getResult());
    }
}
