/*
 * Signs in anonymously against a local StandInServer, then drives the profile, history, favorites,
 * watch list and feedback calls end to end and checks what comes back. Setup loads the config,
 * runs the profile check and then reads swId into swid, from which every call's params are built.
 * Teardown stops the server and empties the static ConfigurationManager state, which would
 * otherwise carry the id and token into the next test. Every Rx call is made blocking with
 * toBlocking().single(), so each step finishes before the next one starts and an error fails the
 * test at that step.
 */
package com.evtetec.datg.nebula

import android.app.Application
import com.evtetec.datg.nebula.config.ConfigurationManager
import com.evtetec.datg.nebula.config.model.Brand
import com.evtetec.datg.nebula.pluto.Pluto
import com.evtetec.datg.nebula.pluto.param.FeedbackTicketParams
import com.evtetec.datg.nebula.profile.Profile
import com.evtetec.datg.nebula.profile.param.ProfileParams
import com.evtetec.datg.novacorps.startup.Startup
import com.evtetec.datg.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The profile calls that need the JWT of the anonymous bind, and the feedback ticket, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserCallsTest {

    private lateinit var server: StandInServer
    private lateinit var swid: String

    @Before
    fun signIn() {
        server = StandInServer.start(0)
        val context = RuntimeEnvironment.getApplication()
        Startup.initializeConfig(server.baseUrl() + "/config/030.json", Brand.DISNEY_JR, "030", "3.25.0.472", context).toBlocking().single()
        // Runs only after the config has loaded; swId is read after it, and the !! fails setup at
        // once if the check left it unset.
        Startup.checkProfile(context).toBlocking().single()
        swid = ConfigurationManager.swId!!
    }

    @After
    fun tearDown() {
        server.stop()
        // swId and profileJwt are also nulled explicitly, so no test starts with the id or token
        // of an earlier one.
        ConfigurationManager.clear()
        ConfigurationManager.swId = null
        ConfigurationManager.profileJwt = null
    }

    /**
     * A new builder on each call, so fields set for one request never leak into the next.
     */
    private fun params() = ProfileParams.Builder(swid)

    @Test
    fun profileHistoryFavoritesAndWatchListCalls() {
        val created = Profile.createProfile(params().username("Sam").avatar("fox").group("home").build()).toBlocking().single()
        assertEquals("Sam", created.username)
        // The edit changes only the avatar, from fox to owl, and the list call below must show the
        // single profile with the edited value.
        assertEquals("owl", Profile.editProfile(params().username("Sam").avatar("owl").group("home").build()).toBlocking().single().avatar)
        assertEquals(listOf("owl"), Profile.getProfiles(ProfileParams(swid)).toBlocking().single().users!!.map { it.avatar })

        Profile.addHistoryVideo(params().videoId("VD0012").progress(120).type(ProfileParams.Type.VIDEO).build()).toBlocking().single()
        // The progress of 120 stored by the add must come back unchanged for the same video id.
        assertEquals(120, Profile.requestVideoHistory(params().videoId("VD0012").build()).toBlocking().single().videos.single().progress)
        Profile.deleteHistoryVideo(params().videoId("VD0012").build()).toBlocking().single()
        Profile.clearHistory(ProfileParams(swid)).toBlocking().single()

        // a removal is refused unless the add before it was kept
        Profile.addFavoriteShow(params().showId("SH002").type(ProfileParams.Type.SHOW).build()).toBlocking().single()
        Profile.requestFavorites(ProfileParams(swid)).toBlocking().single()
        Profile.deleteFavoriteShow(params().showId("SH002").build()).toBlocking().single()
        Profile.addWatchListVideo(params().videoId("VD0021").type(ProfileParams.Type.VIDEO).build()).toBlocking().single()
        assertEquals("VD0021", Profile.requestWatchList(ProfileParams(swid)).toBlocking().single().videos.single().id)
        Profile.deleteWatchListVideo(params().videoId("VD0021").build()).toBlocking().single()

        Profile.deleteProfile(ProfileParams(swid)).toBlocking().single()
        // After the delete the list must be empty, not null, since users!! would throw on null.
        assertTrue(Profile.getProfiles(ProfileParams(swid)).toBlocking().single().users!!.isEmpty())
    }

    @Test
    fun feedbackTicketIsPosted() {
        val params = FeedbackTicketParams(RuntimeEnvironment.getApplication())
        params.email = "sam@localhost"
        params.comment = "The video stops"
        assertEquals(200, Pluto.submitFeedback(params).toBlocking().single().code)
        // The server records each posted body by route; single() also checks that exactly one
        // ticket was sent.
        val ticket = server.received("feedback").single().body
        assertTrue(ticket, ticket.contains("sam@localhost") && ticket.contains("The video stops"))
    }
}
