/*
 * Plays one URL at a time on a Tormezo MediaPlayer and tracks it in playerState, sending play,
 * pause and stop to Chromecast instead while a cast is active. playUrl sets PREPARE and builds a
 * fresh player through initPlayer. onPrepared then starts playback when autoPlay is set, leaves
 * the player stopped otherwise, or schedules destruction if one was requested; events are
 * forwarded to the PlayerDelegate. A seek requested before preparation and metadata is parked in
 * seekPosition and issued from onTormezoMetadata or onPrepared, after which onSeekComplete
 * restarts playback. Destruction runs on the UI thread one second after requestDestroy, or after
 * onPrepared if preparation is still running.
 */
package com.android.disney.video;

import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.disney.Global;
import com.android.disney.chromecast.ChromeCastManager;
import com.android.disney.enums.ErrorCode;
import com.android.disney.settings.captions.CaptionSettings;
import com.android.disney.managers.DialogManager;
import com.android.disney.managers.ErrorReporter;
import com.tormezo.media.CaptionStyle;
import com.tormezo.media.MediaPlayer;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Wraps one Tormezo MediaPlayer on a SurfaceView and keeps playerState in step with it, or routes
 * commands to Chromecast while casting.
 */
public class TormezoController implements SurfaceHolder.Callback, MediaPlayer.OnAssetBoundaryListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnTormezoMetadataListener,
        MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Current player: null until the first playUrl, replaced by each initPlayer after the old one
     * is released, and set to null by destroy.
     */
    private MediaPlayer player;
    private PlayerDelegate delegate;
    public String logTag = "[VOD PLAYER]";
    private String url = "";

    private boolean surfaceCreated = false;
    /**
     * Read by onPrepared to decide whether a finished preparation starts playback; pause clears it
     * and resume sets it.
     */
    public boolean autoPlay = true;
    private int lastIndex = -1;
    /**
     * True from a seekTo that reaches the player until onSeekComplete.
     */
    private boolean seeking = false;
    private boolean mediaReady = false;
    /**
     * Cleared by playUrl and by the auto-play path of onPrepared, and set by onTormezoMetadata; it
     * is read only in the onPrepared log.
     */
    private boolean ready = true;
    /**
     * Set once by requestDestroy and never cleared. It stops resume from re-preparing and makes
     * onPrepared schedule destruction instead of playing.
     */
    private boolean destroyRequested = false;
    private Timer destroyTimer;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    /**
     * Queued seek target, with 0 meaning none, so a seek to 0 cannot be queued; onSeekComplete
     * resets it after the queued seek runs.
     */
    private int seekPosition = 0;
    /**
     * Set by the first onTormezoMetadata and not reset by playUrl, so on later URLs queued seeks
     * wait only for preparation.
     */
    private boolean metadataReceived = false;
    private ChromeCastManager chromeCastManager;
    private RelativeLayout captionContainer;
    /**
     * When true, isChromecastActive is always false and every command goes to the local player.
     */
    private final boolean ignoreChromecast;
    /**
     * STOP at construction; PREPARE from playUrl until onPrepared chooses PLAY or STOP.
     */
    private PlayerState playerState;
    /**
     * Last metadata that carried asset info; metadata without asset info leaves the previous value
     * in place.
     */
    private MediaPlayer.TormezoMetadata assetMetadata;

    /**
     * Binds to the delegate's surface and, where the platform supports it, marks the surface
     * secure, which keeps its content out of screenshots and off non-secure displays.
     */
    public TormezoController(PlayerDelegate controller, boolean ignoreChromecast) {

        chromeCastManager = ChromeCastManager.getInstance(Global.activity);
        this.ignoreChromecast = ignoreChromecast;
        surfaceCreated = false;
        url = "";
        delegate = controller;
        playerState = PlayerState.STOP;
        surfaceView = controller.getSurfaceView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            surfaceView.setSecure(true);
        }

        surfaceHolder = surfaceView.getHolder();
        // Must run before addCallback so the holder is set up for the Tormezo player before surface
        // events arrive.
        MediaPlayer.initSurfaceHolder(surfaceHolder);
        surfaceHolder.addCallback(this);
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    /**
     * Only stores the target; onTormezoMetadata or onPrepared applies it later.
     */
    public void setPendingSeek(int mSeek) {
        seekPosition = mSeek;
    }

    public TormezoController(PlayerDelegate controller) {
        this(controller, false);
    }

    private boolean isChromecastActive() {
        return !ignoreChromecast && chromeCastManager != null && chromeCastManager.isCasting();
    }

    /**
     * Only the first call has an effect. A request made during PREPARE is deferred until
     * onPrepared; otherwise destruction is scheduled one second later.
     */
    public void requestDestroy() {
        if (!destroyRequested) {
            destroyRequested = true;

            if (playerState != PlayerState.PREPARE) {
                scheduleDelayedDestroy();
            }
        }
    }

    /**
     * Rebinds to the delegate's current surface. Removing the callback before adding it keeps this
     * controller registered only once, even when the holder is the same as before.
     */
    public void reattachSurface() {
        surfaceView = delegate.getSurfaceView();
        surfaceHolder = surfaceView.getHolder();
        surfaceView.setVisibility(View.VISIBLE);
        MediaPlayer.initSurfaceHolder(surfaceHolder);
        surfaceHolder.removeCallback(this);
        surfaceHolder.addCallback(this);

        if (player != null) {
            player.setDisplay(surfaceHolder);
        }
    }

    /**
     * Does nothing while casting. Otherwise a one-shot Timer waits 1000 ms and then posts destroy
     * and delegate.onDestroyed to the UI thread, because the timer task runs on its own thread.
     */
    private void scheduleDelayedDestroy() {
        if (!isChromecastActive()) {
            Log.e("[TORMEZO CONTROLLER]", "Delay Destroy");

            destroyTimer = new Timer();
            destroyTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Global.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("[TORMEZO CONTROLLER]", "Destroy NOW");
                            destroy();

                            if (delegate != null) {
                                delegate.onDestroyed();
                            }
                        }
                    });

                    // Cancelling from inside the task ends the timer thread; the runnable posted
                    // just before still runs on the UI thread.
                    destroyTimer.cancel();
                    destroyTimer.purge();
                    destroyTimer = null;
                }
            }, 1000);
        }
    }

    /**
     * Releases any previous player first so that only one exists, then registers this controller
     * for its callbacks and binds the current surface holder. Captions are configured only when
     * the delegate supplies a container.
     */
    private void initPlayer() {
        Log.e(logTag, "Init Player");

        if (player != null) {
            player.release();
            player = null;
        }

        player = new MediaPlayer();
        player.setContext(Global.activity);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnTormezoMetadataListener(this);
        player.setOnAssetBoundaryListener(this);
        player.setOnVideoSizeChangedListener(this);

        captionContainer = delegate.getCaptionContainer();

        if (captionContainer != null) {
            player.setCaptionStyle(CaptionSettings.getCaptionStyle());
            player.setCaptionsEnabled(CaptionSettings.isCaptionsEnabled());
            player.setCaptionLayoutContainer(captionContainer);
        }

        player.setDisplay(surfaceHolder);
        player.setScreenOnWhilePlaying(true);
    }

    /**
     * Clearing autoPlay stops a preparation that finishes later from starting playback. A player
     * that cannot pause is stopped and marked STOP instead, so a later resume re-prepares the URL
     * through playUrl.
     */
    public void pause() {
        Log.e(logTag, "VIDEO CONTROLLER PAUSE");
        autoPlay = false;

        if (isChromecastActive()) {
            chromeCastManager.pause();
            playerState = PlayerState.PAUSE;
        } else if (player != null) {
            if (player.canPause()) {
                player.pause();
                playerState = PlayerState.PAUSE;
            } else {
                playerState = PlayerState.STOP;
                player.stop();
            }
        }
    }

    /**
     * stop runs only when a ChromeCastManager exists, and stop itself chooses between Chromecast
     * and the local player. Removing the holder callback means later surface events no longer
     * reach this controller.
     */
    public void destroy() {
        Log.e(logTag, "VIDEO CONTROLLER DESTROY");

        if (chromeCastManager != null) {
            if (chromeCastManager.isCasting()) {
                stop();
            } else {
                stop();
            }
        }

        if (player != null) {
            player.setDisplay(null);
            player.release();
            player = null;
        }

        surfaceHolder.removeCallback(this);
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceVisibility(int state) {
        if (surfaceView != null) {
            surfaceView.setVisibility(state);
        }
    }

    /**
     * During PREPARE it only sets autoPlay, so onPrepared starts playback. A stopped local player
     * with a URL and no pending destroy is re-prepared. Any other state except PLAY goes through
     * play; for example, PAUSE restarts the player.
     */
    public void resume() {
        Log.e(logTag, "VIDEO CONTROLLER RESUME");
        Log.e(logTag, "Play state " + playerState.toString());

        if (playerState == PlayerState.PREPARE) {
            autoPlay = true;
        } else if (playerState == PlayerState.STOP && !isChromecastActive() && !url.isEmpty() && !destroyRequested) {
            // A stopped player has to be prepared again before it can start.
            autoPlay = true;
            playUrl(url);
        } else if (playerState != PlayerState.PLAY) {
            play();
        }
    }

    /**
     * Unlike stop, this always targets the local player, even while casting.
     */
    public void stopPlayer() {
        playerState = PlayerState.STOP;

        if (player != null) {
            player.stop();
        }
    }

    public void stop() {
        playerState = PlayerState.STOP;

        if (isChromecastActive()) {
            chromeCastManager.stop();
        } else if (player != null) {
            player.stop();
        }
    }

    /**
     * An empty URL ends playback through the delegate without changing state; a null URL throws
     * NullPointerException at isEmpty.
     */
    public void playUrl(String url) {
        if (url.isEmpty()) {
            Log.e(logTag, "Error IllegalArgumentException : URL is empty " + url);

            if (delegate != null) {
                delegate.onPlaybackFinished();
            }

            return;
        }

        // PREPARE is set before the player is built, so that play, seekTo and requestDestroy hold
        // back until onPrepared. If any step below throws, playerState stays PREPARE.
        ready = false;
        playerState = PlayerState.PREPARE;
        this.url = url;

        try {
            initPlayer();
            Log.e(logTag, "Set URL : " + this.url);
            player.setDataSource(this.url);
            player.prepareAsync();
        } catch (IllegalArgumentException e) {
            Log.e(logTag, "Error IllegalArgumentException : " + e.getMessage());
            ErrorReporter.getInstance(Global.activity.getApplicationContext()).reportError(ErrorCode.VIDEO_ERROR_ADD_BREAK_NOT_MATCH);
            DialogManager.showError(DialogManager.ErrorType.PLAYBACK, DialogManager.ErrorCode.PLAY_ERROR.getCode());

            if (delegate != null) {
                delegate.onPlaybackError();
            }
        } catch (IllegalStateException e) {
            Log.e(logTag, "Error IllegalStateException: " + e.getMessage());

            if (delegate != null) {
                delegate.onPlaybackError();
            }
        } catch (IOException e) {
            Log.e(logTag, "Error IOException: " + e.getMessage());

            if (delegate != null) {
                delegate.onPlaybackError();
            }
        }
    }

    /**
     * While casting, the state becomes PLAY with no check of the cast itself. Locally the call is
     * ignored during PREPARE, because onPrepared starts playback.
     */
    public void play() {
        if (isChromecastActive()) {
            chromeCastManager.play();
            playerState = PlayerState.PLAY;
        } else if (player != null && playerState != PlayerState.PREPARE) {
            Log.e(logTag, "VIDEO CONTROLLER PLAY");

            playerState = PlayerState.PLAY;
            player.start();
        }
    }

    public void setCaptionStyle(CaptionStyle style) {
        if (player != null) {
            player.setCaptionStyle(style);
        }
    }

    /**
     * The container is set again on each call; it may be null if the delegate supplied none.
     */
    public void setCaptionsEnabled(boolean enabled) {
        if (player != null) {
            player.setCaptionsEnabled(enabled);
            player.setCaptionLayoutContainer(captionContainer);
        }
    }

    public void seekTo(int time) {
        Log.e(logTag, "Seek to position: " + time + " | State: " + playerState.name());
        // A seek is queued unless a player exists, preparation has finished and metadata has
        // arrived; the queued seek runs from onTormezoMetadata or onPrepared.
        if (player == null || playerState == PlayerState.PREPARE || !metadataReceived) {
            // Example: seekTo(30000) during PREPARE stores 30000. Once metadata has arrived and
            // preparation has finished, the seek is sent to the player, and onSeekComplete resets
            // the value to 0 and starts playback.
            seekPosition = time;
            return;
        }

        Log.e(logTag, "request SEEKTO " + time);
        seeking = true;
        player.seekTo(time);
    }

    public MediaPlayer getMediaPlayer() {
        return player;
    }

    public MediaPlayer.TormezoMetadata getMetadata() {
        return assetMetadata;
    }

    @Override
    public void onAssetBoundary(MediaPlayer mp, String stationID) {
        Log.e(logTag, "Assets Boundary: " + stationID);

        if (delegate != null) {
            delegate.onAssetBoundary(stationID);
        }
    }

    /**
     * Marks metadata as received and replays any queued seek, pausing first so that onSeekComplete
     * resumes playback at the target. If preparation is still running, seekTo just parks the same
     * target again. Returns true in every case.
     */
    @Override
    public boolean onTormezoMetadata(MediaPlayer mp, MediaPlayer.TormezoMetadata metadata) {
        ready = true;
        metadataReceived = true;

        if (seekPosition != 0) {
            mp.pause();
            seekTo(seekPosition);
        }

        Log.e(logTag, "Meta Data changed: " + metadata.getAssetID());

        // Only metadata with asset info is kept for getMetadata; the delegate receives every
        // update.
        if (metadata.getAssetInfo() != null) {
            Log.e(logTag, "Meta Data changed - IS AD : " + Boolean.toString(metadata.getAssetInfo().isAd()));
            Log.e(logTag, "TV-Rating : " + metadata.getAssetInfo().getTvRating());
            Log.e(logTag, "Desc : " + metadata.getAssetInfo().getDescription());
            Log.e(logTag, "Thumbnail Prefix : " + metadata.getAssetInfo().getThumbnailPrefix());
            assetMetadata = metadata;
        }

        if (delegate != null) {
            delegate.onMetadata(metadata);
        }

        Log.e("surfaceView width : ", Integer.toString(getSurfaceView().getLayoutParams().width));
        Log.e("surfaceView height : ", Integer.toString(getSurfaceView().getLayoutParams().height));

        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int which, int extra) {
        Log.e(logTag, "On INFO");
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Callbacks from any MediaPlayer other than the current one are ignored.
        if (mp == player) {
            Log.e(logTag, "Video prepare is DONE. " + Boolean.toString(ready));
            Log.e(logTag, "Video ready ");
            Log.e(logTag, "Play state " + playerState.toString());

            // requestDestroy deferred a destroy asked for during preparation; it is scheduled now.
            if (destroyRequested && !isChromecastActive()) {
                scheduleDelayedDestroy();
            } else {
                delegate.onVideoPrepared();

                if (playerState == PlayerState.PREPARE) {
                    Log.e(logTag, "Request Play video. AutoPlay: " + Boolean.toString(autoPlay));

                    if (autoPlay) {
                        Log.e(logTag, "Auto Play Video");
                        // PLAY must be set before seekTo and play, because both hold back while
                        // the state is PREPARE.
                        playerState = PlayerState.PLAY;

                        // Also issued from onTormezoMetadata; seekTo queues it again if metadata
                        // has not arrived yet.
                        if (seekPosition != 0) {
                            seekTo(seekPosition);
                        }

                        ready = false;
                        play();
                    } else {
                        // autoPlay is not reset by playUrl, so after an earlier pause a new URL is
                        // prepared but not started.
                        playerState = PlayerState.STOP;
                    }
                } else {
                    Log.e(logTag, "Stop video.");
                    playerState = PlayerState.STOP;
                    stop();
                }
            }
        }
    }

    /**
     * The surface is resized only on API 21 and above.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fitSurfaceToVideo(surfaceView, width, height);
        }

    }

    /**
     * Letterboxes or pillarboxes the surface inside its parent View, keeping the video's aspect
     * ratio and centring it, and gives any ad surface the same rectangle. Example: in a 1200×800
     * parent (ratio 1.5), a 1000×500 video (2.0) gets 1200×600 with a top margin of 100, and a
     * 500×1000 video (0.5) gets 400×800 with a left margin of 400.
     */
    public void fitSurfaceToVideo(SurfaceView surface, int vWidth, int vHeight) {
        surface.getHolder().getSurfaceFrame();
        View containerView = (View) surface.getParent();
        int containerWidth = containerView.getWidth();
        int containerHeight = containerView.getHeight();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(surface.getLayoutParams());

        float aspectSurface = (float) containerWidth / (float) containerHeight;
        float aspectVideo = (float) vWidth / (float) vHeight;

        lp.topMargin = 0;
        lp.leftMargin = 0;

        if (aspectVideo < aspectSurface) {
            lp.width = (int) Math.ceil(aspectVideo * (float) containerHeight);
            lp.height = containerHeight;
            lp.leftMargin = (containerWidth - lp.width) / 2;

        } else {
            lp.width = containerWidth;
            lp.height = (int) Math.ceil(((float) containerWidth / aspectVideo));
            lp.topMargin = (containerHeight - lp.height) / 2;

        }

        Log.i("TormezoController", String.format("Surface Max: %dx%d %f   |   Video Size: %dx%d  %f   |    Calculated Size: %dx%d ", containerWidth, containerHeight, aspectSurface, vWidth, vHeight, aspectVideo, lp.width, lp.height));

        surface.setLayoutParams(lp);

        // Matching the ad surface makes it cover exactly the video's rectangle.
        View adSurface = delegate.getAdSurface();

        if (adSurface != null) {
            RelativeLayout.LayoutParams alp = (RelativeLayout.LayoutParams) adSurface.getLayoutParams();
            alp.width = lp.width;
            alp.height = lp.height;
            alp.topMargin = lp.topMargin;
            alp.leftMargin = lp.leftMargin;
            adSurface.setLayoutParams(alp);
        }
    }

    /**
     * Local errors are ignored while casting. Otherwise each listed code maps to an error report,
     * a dialog or both, and any other code shows the maintenance dialog; playback is then stopped
     * and reported finished. Always returns true.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (!isChromecastActive()) {
            switch (what) {
                case 1:
                    ErrorReporter.getInstance(Global.activity.getApplicationContext()).reportError(ErrorCode.VIDEO_ERROR_PLAYBACK_STOP);
                    break;
                case 100:
                    ErrorReporter.getInstance(Global.activity.getApplicationContext()).reportError(ErrorCode.VIDEO_ERROR_PLAYBACK_STOP);
                    break;
                case 200:
                    DialogManager.showError(DialogManager.ErrorType.PLAYBACK, DialogManager.ErrorCode.PLAY_ERROR.getCode());
                    break;
                case 400:
                    ErrorReporter.getInstance(Global.activity.getApplicationContext()).reportError(ErrorCode.VIDEO_ERROR_M3U8_NOT_SPECIFIED);
                    DialogManager.showError(DialogManager.ErrorType.EXPIRY, DialogManager.ErrorCode.PLAY_EXPIRE.getCode());
                    break;
                default:
                    DialogManager.showError(DialogManager.ErrorType.MAINTENANCE);
            }

            stop();
            if (delegate != null) {
                delegate.onPlaybackFinished();
            }
        }

        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceCreated = true;
        Log.e(logTag, "Surface CREATED");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * stopPlayer marks the state STOP, so a later resume re-prepares the URL; captions are then
     * disabled and detached from their container.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceCreated = false;
        Log.e(logTag, "Surface destroy");

        stopPlayer();

        //Destroy subtitle
        if (player != null) {
            player.stop();
            player.setCaptionsEnabled(false);
            player.setCaptionLayoutContainer(null);
        }
    }

    /**
     * Only a queued seek restarts the player; a direct seek leaves the play state unchanged.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.e(logTag, " Seek FINISHED ");

        if (seekPosition != 0) {
            seekPosition = 0;
            mp.start();
        }

        seeking = false;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        Log.e(logTag, "Video Complete Play");
        delegate.onPlaybackFinished();
    }

    /**
     * toString returns the numeric value, so logs built with toString show, for example, 4 for
     * PREPARE, while seekTo logs name().
     */
    public enum PlayerState {
        STOP(0),
        PLAY(1),
        SEEK(2),
        PAUSE(3),
        PREPARE(4);

        private int mValue;

        PlayerState(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }

        @Override
        public String toString() {
            return Integer.toString(mValue);
        }

    }
}
