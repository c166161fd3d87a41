/*
 * Requests play manifests from a local StandInServer after loading only the config, with no
 * profile sign-in. One video comes back playable with its stream, session host and ad breaks; a
 * gated one comes back with entitlement errors and no video. Teardown stops the server and clears
 * the static config so each test starts from scratch.
 */
package com.evtetec.datg.nebula.entitlement;

import android.app.Application;

import com.evtetec.datg.nebula.config.ConfigurationManager;
import com.evtetec.datg.nebula.config.model.Brand;
import com.evtetec.datg.nebula.entitlement.model.PlayManifest;
import com.evtetec.datg.nebula.entitlement.param.EntitlementParams;
import com.evtetec.datg.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EntitlementTest {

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

    private PlayManifest requestPlayManifest(String videoId) {
        // Every request here asks for media type lf; only the video id changes between tests.
        return Entitlement.requestPlayManifest(new EntitlementParams.Builder().mediaId(videoId).mediaType("lf").build())
                .toBlocking().single();
    }

    @Test
    public void requestPlayManifestGivesTheStreamSessionAndAdBreaks() {
        PlayManifest manifest = requestPlayManifest("VD0011");

        assertNull(manifest.getEntitlementErrors());
        // The asset and the session host both point back at the server's base URL, so the manifest
        // carries addresses built for this server.
        assertEquals(server.baseUrl() + "/playlist/VD0011.m3u8", manifest.getVideo().getAssets().get(0).getUrl());
        assertEquals(server.baseUrl(), manifest.getTormezoData().getHost());
        assertEquals(2, manifest.getAdBreaks().size());
        assertEquals(345000, manifest.getAdBreaks().get(1).getStart());
    }

    @Test
    public void aGatedVideoWithoutATokenComesBackWithEntitlementErrors() {
        PlayManifest manifest = requestPlayManifest("VD0013");

        // A refused video still arrives as a manifest rather than as an error, so callers must
        // check getEntitlementErrors before using getVideo.
        assertNotNull(manifest.getEntitlementErrors());
        assertNull(manifest.getVideo());
    }
}
