/*
 * Drives on-demand video playback for the player screen. It builds a player with server-side ads
 * through VodPlayerCreation on an IO thread and hands the result to the view. prepareVideoPlayer
 * then prepares a given player and passes it to view.startVideo. Failures from either stage go to
 * onVodPlaybackError, which picks a message and error kind for the view's error screen, or signs
 * out and shows the time-to-live dialog when authentication has expired. stop releases both stored
 * subscriptions.
 */
package com.evtetec.datg.android.androidtv.videoplayer

import android.app.Activity
import android.content.Context

import com.evtetec.datg.android.androidtv.AndroidTvApplication
import com.evtetec.datg.android.androidtv.R
import com.evtetec.datg.android.androidtv.activation.presenter.ActivationViewController
import com.evtetec.datg.android.androidtv.auth.AuthenticationManager
import com.evtetec.datg.android.androidtv.auth.DistributorProvider
import com.evtetec.datg.android.androidtv.auth.util.AuthenticationUtil
import com.evtetec.datg.android.androidtv.config.ErrorMessageHandler
import com.evtetec.datg.android.androidtv.config.MessageConfig
import com.evtetec.datg.android.androidtv.deeplinking.DeeplinkHandler
import com.evtetec.datg.android.androidtv.di.module.MainActivityModule
import com.evtetec.datg.android.androidtv.error.ElementError
import com.evtetec.datg.android.androidtv.error.ErrorHelper
import com.evtetec.datg.android.androidtv.util.event.VideoEventInfo
import com.evtetec.datg.android.androidtv.util.ttl.view.TimeToLiveView
import com.evtetec.datg.android.androidtv.videoplayer.view.VideoPlayerView
import com.evtetec.datg.groot.Oops
import com.evtetec.datg.groot_old.Log
import com.evtetec.datg.kyln.KylnInternalStorage
import com.evtetec.datg.nebula.config.ConfigurationManager
import com.evtetec.datg.nebula.pluto.model.Video
import com.evtetec.datg.novacorps.adobepass.AuthenticationStatus
import com.evtetec.datg.novacorps.adobepass.ClientlessAuthenticationWorkflow
import com.evtetec.datg.novacorps.adobepass.ClientlessAuthorizationWorkflow
import com.evtetec.datg.novacorps.geo.NonLbsGeoWorkflow
import com.evtetec.datg.novacorps.player.PlayerCreationException
import com.evtetec.datg.novacorps.player.StreamQuality
import com.evtetec.datg.novacorps.player.VodPlayerCreation
import com.evtetec.datg.novacorps.player.ad.AbcServerSideAds
import com.evtetec.datg.novacorps.player.factory.MediaPlayer
import com.evtetec.datg.novacorps.startup.Startup
import com.evtetec.datg.walkman.TormezoPlayer

import javax.inject.Inject

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class VideoPlayerViewController(private val activity: Activity,
                                private var view: VideoPlayerView,
                                private var ttlView: TimeToLiveView) {

    private val TAG: String = "VideoPlayerViewController"
    private val context: Context = activity

    @Inject
    lateinit var authenticationManager: AuthenticationManager

    @Inject
    lateinit var distributorProvider: DistributorProvider

    @Inject
    lateinit var messageHandler: ErrorMessageHandler

    @Inject
    lateinit var storage: KylnInternalStorage

    @Inject
    lateinit var deeplinkHandler: DeeplinkHandler

    /**
     * Replaced on every load that has usable arguments, and null until the first one. getAds
     * returns the instance from the latest load.
     */
    private var abcServerSideAds: AbcServerSideAds? = null

    /**
     * Both subscriptions are kept so stop can cut off an in-flight creation or preparation before
     * it reaches the view.
     */
    private var playerCreationSubscription: Subscription? = null
    private var mediaPlayerSubscription: Subscription? = null

    /**
     * Injection runs in the constructor, so the lateinit fields above are set before any method
     * can read them.
     */
    init {
        val app = AndroidTvApplication.get(context)

        app.applicationComponent
                .plus(MainActivityModule())
                .inject(this)
    }

    /**
     * Does nothing unless both arguments are non-null. When swId is set but profileJwt is null, a
     * profile check is started alongside, and player creation does not wait for it.
     */
    fun loadVideoPlayer(videoEventInfo: VideoEventInfo?, video: Video?) {

        if(videoEventInfo != null && video != null) {
            if (ConfigurationManager.swId != null && ConfigurationManager.profileJwt == null) {
                Log.info(TAG, "Profile jwt is null")
                this.checkProfileAgain()
            }
            abcServerSideAds = AbcServerSideAds()
            val ads = abcServerSideAds!!


            // Creation runs on an IO thread and results are delivered on the main thread because
            // the callbacks touch the view. The distributor argument comes from the latest
            // authentication status and is null when that status holds no authentication.
            playerCreationSubscription = VodPlayerCreation.serverSideVod(context, video, TormezoPlayer(), NonLbsGeoWorkflow, ClientlessAuthenticationWorkflow, ClientlessAuthorizationWorkflow,
                    ads, false, authenticationManager.latestAuthenticatedStatus.authentication?.mvpd, StreamQuality.MEDIUM)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ mediaPlayer ->
                        Log.info(TAG, "PlayerCreation.serverSideVod.onNext", mediaPlayer)

                        view.preparePlayer(mediaPlayer, video, videoEventInfo)

                    }, {
                        onVodPlaybackError(it, video, videoEventInfo)
                        Log.error(TAG, "Error starting player")
                    }
                    ) {
                        Log.debug(TAG, "PlayerCreation.serverSideVod.onCompleted()")
                    }
        }
    }

    /**
     * Follows the same flow as loadVideoPlayer, but videoEventInfo must be non-null, and only a
     * null video makes the call do nothing.
     */
    fun loadVideoPlayerFromDeeplink(video: Video?, videoEventInfo: VideoEventInfo) {
        video?.let {
            if (ConfigurationManager.swId != null && ConfigurationManager.profileJwt == null) {
                Log.info(TAG, "Profile jwt is null")
                this.checkProfileAgain()
            }

            abcServerSideAds = AbcServerSideAds()
            val ads = abcServerSideAds!!

            playerCreationSubscription = VodPlayerCreation.serverSideVod(context, video, TormezoPlayer(), NonLbsGeoWorkflow, ClientlessAuthenticationWorkflow, ClientlessAuthorizationWorkflow,
                    ads, false, authenticationManager.latestAuthenticatedStatus.authentication?.mvpd, StreamQuality.MEDIUM)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ mediaPlayer ->
                        Log.info(TAG, "PlayerCreation.serverSideVod.onNext", mediaPlayer)
                        view.preparePlayer(mediaPlayer, video, videoEventInfo)
                    }, {
                        onVodPlaybackError(it, video, videoEventInfo)
                        Log.error(TAG, "Error starting player")
                    }
                    ) {
                        Log.debug(TAG, "PlayerCreation.serverSideVod.onCompleted()")
                    }

        }
    }

    /**
     * True only when the latest result is AUTHENTICATED; every other result counts as not
     * authenticated.
     */
    fun isUserAuthenticated(): Boolean {
        return authenticationManager.latestAuthenticatedStatus.result == AuthenticationStatus.Result.AUTHENTICATED
    }

    /**
     * Errors are only logged, so a failed profile check never reaches the error screen.
     */
    private fun checkProfileAgain() {
        Startup.checkProfile(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.info(TAG, "checkProfile.onNext")
                }, {
                    Log.error(TAG, "checkProfile.onError", it)
                }) {
                    Log.info(TAG, "checkProfile.onCompleted")

                }
    }

    /**
     * Results are observed on the main thread because startVideo and the error screen touch the
     * view. No subscribeOn is set, so the work runs wherever prepare() schedules it.
     */
    fun prepareVideoPlayer(mediaPlayer: MediaPlayer, video: Video?, videoEventInfo: VideoEventInfo) {
        mediaPlayerSubscription = mediaPlayer.prepare()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.info(TAG, "preparePlayer.onNext", it)
                    view.startVideo(it, video, videoEventInfo)

                }, {
                    onVodPlaybackError(it, video, videoEventInfo)
                    Log.error(TAG, "Error preparing player")
                }
                ) {
                    Log.debug(TAG, "preparePlayer.onCompleted()")
                }
    }

    /**
     * Starts from the generic playback message and ElementError.DEFAULT, and errors that are not
     * PlayerCreationException keep those defaults. For example, a PlayerCreationException of type
     * AUTHENTICATION_EXPIRED never reaches the error screen. Sign-out runs instead, and its onNext
     * shows the time-to-live dialog with the video player as the destination.
     */
    private fun onVodPlaybackError(error: Throwable, video: Video?, videoEventInfo: VideoEventInfo?) {
        Log.error(TAG, "onVodPlaybackError ", error)
        var message: String = context.getString(R.string.problem_playing_video)
        var elementError = ElementError.DEFAULT
        var iCode: String? = null
        if (error is PlayerCreationException) {
            if (isExpired(error.type)) {
                Log.info(TAG, "authentication expired. sign out to update authentication status and show ttl  message")
                // If sign-out fails, only a log line is written, and neither the dialog nor the
                // error screen appears.
                authenticationManager.signOut().subscribe({
                    Log.info(TAG, "TTL expired, signOut().onNext. show ttl dialog")
                    ttlView.showTimeToLiveDialog(ActivationViewController.DestinationScreen.VideoPlayer, video, videoEventInfo)
                }, {
                    Log.error(TAG, "TTL expired, sign out error")
                }) {
                    Log.debug(TAG, "TTL expired, sign out completed")
                }
                return
            }

            // The message is chosen by getErrorMessage from the configured and distributor texts.
            if (isAuthNOrAuthZError(error.type)) {
                message = getErrorMessage(error)
                elementError = getElementError(error.type)
            }
            // This check runs after the authentication check, so for a type that matches both, the
            // geo message and its element error win.
            if (isGeoError(error.type)) {
                message = messageHandler.getErrorMessageFor(MessageConfig.PLAYBACK_LIVE_GEO_ERROR)
                elementError = getElementError(error.type)
            }
        }
        // The instrumentation code is taken from any Oops, whether or not the type checks above
        // matched.
        if (error is Oops) {
            iCode = error.instrumentationCode()
        }

        // When none of the checks matched, the screen shows the defaults set at the top together
        // with any instrumentation code.
        view.showErrorScreen(message, elementError, iCode);
    }

    /**
     * NOT_AUTHORIZED uses the configured authorization text. Every other type gets a text built
     * from the distributor's name. The result is forced non-null, so a null text from the handler
     * throws here.
     */
    private fun getErrorMessage(exception: PlayerCreationException): String {
        val message: String?
        if (exception.type == PlayerCreationException.Type.NOT_AUTHORIZED) {
            message = messageHandler.authZPlaybackError
        } else {
            val result: AuthenticationStatus = authenticationManager.latestAuthenticatedStatus
            // The text names the distributor taken from the latest authentication status.
            val distributorId = AuthenticationUtil.getMvpdIdFrom(result)
            // The distributor id is resolved to a display name before the message is built.
            val distributorName = distributorProvider.getDistributorName(distributorId)
            message = messageHandler.getPlaybackLiveAuthNOrAuthZErrorFor(distributorName)
        }

        return message!!
    }

    private fun getElementError(type: PlayerCreationException.Type): ElementError {
        return ErrorHelper.getElementErrorFrom(type)
    }

    private fun isAuthNOrAuthZError(type: PlayerCreationException.Type): Boolean {
        return ErrorHelper.isAuthNOrAuthZError(type)
    }

    /**
     * Expiry is tested before the other checks in onVodPlaybackError, so an expired type never
     * produces an error screen.
     */
    private fun isExpired(type: PlayerCreationException.Type): Boolean {
        return PlayerCreationException.Type.AUTHENTICATION_EXPIRED.equals(type)
    }

    private fun isGeoError(type: PlayerCreationException.Type): Boolean {
        return ErrorHelper.isGeoError(type)
    }

    fun getAds(): AbcServerSideAds? {
        return this.abcServerSideAds
    }

    /**
     * After unsubscribing, neither pipeline can reach the view. The fields keep their old
     * subscriptions, and the ads object is left in place.
     */
    fun stop() {
        Log.info(TAG, "clearing subscriptions on stop")
        playerCreationSubscription?.unsubscribe()
        mediaPlayerSubscription?.unsubscribe()
    }

}
