/*
 * Connects a video player to its on-screen controls, a system media session, audio focus, saved
 * watch progress and analytics. The constructor opens the media session, injects the repository
 * and analytics, then subscribes to player and ad-break streams; their handlers update the
 * controls, save progress, show the TV rating and send quartile and ad events. start() reads saved
 * progress and either resumes from it or plays from the beginning. Remote keys and control-row
 * clicks go through the skip, scrub and toggle methods, which end in seekTo, pausePlayer or
 * startPlayer. Shared flags such as isAdPlaying, isScrubbing and countDownStarted decide what each
 * handler does, and destroy() ends the six stored subscriptions and releases the player, so later
 * calls find it null.
 */
package com.evtetec.datg.android.androidtv.videoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v17.leanback.widget.Action;
import android.support.v17.leanback.widget.PlaybackControlsRow;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evtetec.datg.android.androidtv.AndroidTvApplication;
import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.ads.util.AdsUtil;
import com.evtetec.datg.android.androidtv.analytics.Analytics;
import com.evtetec.datg.android.androidtv.closedcaption.ClosedCaptionController;
import com.evtetec.datg.android.androidtv.common.view.TvRatingView;
import com.evtetec.datg.android.androidtv.config.ConfigurationManagerUtil;
import com.evtetec.datg.android.androidtv.di.module.MainActivityModule;
import com.evtetec.datg.android.androidtv.model.VideoProgress;
import com.evtetec.datg.android.androidtv.util.GeneralUtil;
import com.evtetec.datg.android.androidtv.util.ImageUtil;
import com.evtetec.datg.android.androidtv.util.ViewUtil;
import com.evtetec.datg.android.androidtv.util.event.VideoEventInfo;
import com.evtetec.datg.android.androidtv.videoplayer.helper.OnPlayPauseListener;
import com.evtetec.datg.groot.telemetry.StopWatch;
import com.evtetec.datg.android.androidtv.videoplayer.helper.VideoPlayerHistoryManager;
import com.evtetec.datg.android.androidtv.videoplayer.view.PlayerControlsView;
import com.evtetec.datg.groot_old.Log;
import com.evtetec.datg.groot_old.event.VideoEvent;
import com.evtetec.datg.groot_old.omniture.OmnitureVideoEventParser;
import com.evtetec.datg.nebula.ads.model.AdBreak;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.novacorps.player.ad.ServerSideAds;
import com.evtetec.datg.novacorps.player.factory.MediaPlayer;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PlayerControlsController implements AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = "PlayerControlsController";

    private static final String MEDIA_PLAYER_ERROR = "MediaPlayer error";
    /**
     * A press only becomes a scrub once scrubStartCount equals this value, which happens on the
     * second key-down event of one hold.
     */
    private static final int SCRUB_START_COUNT = 1;
    /**
     * Length of the window before the end of the video, in milliseconds, in which the end
     * countdown runs. Seeks that land inside this window can be pulled back to its start.
     */
    private static final int COUNT_DOWN_TIMER = 30 * 1000;
    private static final int SECOND_IN_MILLIS = 1000;

    private static final int TV_RATING_DISPLAY_DURATION = SECOND_IN_MILLIS * 15;    // 15 seconds
    private static final int TV_RATING_REAPPEARANCE_PERIOD = SECOND_IN_MILLIS * 60 * 30; // 30 minutes
    /**
     * A single rewind or fast-forward press moves playback by this amount, through skipBack or
     * skipForward.
     */
    private static final int FAST_FORWARD_REWIND_SKIP_STEP = SECOND_IN_MILLIS * 10; // 10 seconds
    /**
     * While scrubbing, each repeated key-down moves only the displayed time by this amount; the
     * player seeks once, when the key is released.
     */
    private static final int FAST_FORWARD_REWIND_SCRUB_STEP = SECOND_IN_MILLIS * 2; // 2 seconds

    private final ServerSideAds ads;
    private final PlayerControlsView playerControlsView;
    private final TvRatingView tvRatingView;

    private final OnPlayPauseListener onPlayPauseListener;
    private final ClosedCaptionController closedCaptionController;
    private final AudioManager audioManager;
    private final VideoEventInfo videoEventInfo;

    private final Handler trackingHandler = new Handler();
    /**
     * Read once from configuration. When true, a resumed video asks the player to play the
     * preroll, and the first playback event waits until that break completes.
     */
    private final boolean prerollOnResume;
    private CountDownTimer countDownTimer;
    /**
     * Counts key-down events in the current rewind or fast-forward hold. It is reset to 0 on
     * release, and it does not grow while an ad is playing.
     */
    private int scrubStartCount;
    private boolean hasAudioFocus;

    /**
     * Set on the first start of the end countdown and never cleared, so startCountDownTimer runs
     * at most once for each controller.
     */
    private boolean countDownStarted;
    /**
     * Time left on the countdown, updated on each tick, so that restartCountDownTimer continues
     * from the last tick instead of from 30 seconds.
     */
    private long millisInFuture;
    /**
     * Player position in milliseconds after which the TV rating may be shown next. It starts at
     * 1000 for rated long-form video and moves 30 minutes past each showing.
     */
    private int whenToShowTvRating;
    /**
     * True only when playback was paused by a transient loss of audio focus, so that regaining
     * focus resumes only playback the app paused itself.
     */
    private boolean inTransientPause;
    private boolean isAdPlaying;
    private boolean isVideoResumed = false;
    private boolean isScrubbing;
    /**
     * Makes the start-or-resume analytics event one-shot for the life of the controller.
     */
    private boolean hasTrackedInitialPlaybackEvents;

    private final Video video;
    private MediaPlayer mediaPlayer;
    private MediaSession mediaSession;
    private Context context;

    private final StopWatch stopwatch;

    private Subscription completionSubscription, adBreakStartSubscription, adBreakCompleteSubscription,
            bufferingUpdateSubscription, positionUpdateSubscription, contentPositionUpdateSubscription;

    @Inject
    VideoPlayerHistoryManager repository;

    @Inject
    Analytics analytics;

    /**
     * On completion, the view is told playback ended and progress is saved with the video's full
     * duration as the position.
     */
    private final Subscriber<MediaPlayer> onCompletion = new Subscriber<MediaPlayer>() {
        @Override
        public void onCompleted() {
            Log.debug(TAG, "completionObserver.onCompleted()");
        }

        @Override
        public void onError(Throwable error) {
            Log.error(TAG, MEDIA_PLAYER_ERROR, error);
        }

        @Override
        public void onNext(MediaPlayer mediaPlayer) {
            Log.info(TAG, "onCompletion.onNext", mediaPlayer);

            if (playerControlsView != null) {
                playerControlsView.onComplete();
            }

            repository.saveVideoProgress(video, video.getDuration(), isAdPlaying, false);
        }
    };

    private final Subscriber<Integer> onBufferingUpdate = new Subscriber<Integer>() {
        @Override
        public void onCompleted() {
            Log.debug(TAG, "onBufferingUpdate.onCompleted()");
        }

        @Override
        public void onError(Throwable error) {
            Log.error(TAG, MEDIA_PLAYER_ERROR, error);
        }

        // Passes each buffered-progress value straight to the seek bar.
        @Override
        public void onNext(Integer bufferedProgress) {
            if (playerControlsView != null) {
                playerControlsView.setBufferedProgress(bufferedProgress);
            }
        }
    };

    private final Subscriber<Integer> onPositionUpdate = new Subscriber<Integer>() {
        // Per-subscriber memory, so that progress is saved at most once per playback second and
        // quartile checks run only when the rounded percentage changes.
        private int lastProgressTracked = 0;
        private int lastPercentageTracked = 0;

        @Override
        public void onCompleted() {
            Log.debug(TAG, "onPositionUpdate.onCompleted()");
        }

        @Override
        public void onError(Throwable error) {
            Log.error(TAG, MEDIA_PLAYER_ERROR, error);
        }

        @Override
        public void onNext(Integer hasPlayed) {
            // Updates are ignored while scrubbing so that the time the user is choosing isn't
            // overwritten by the real player position.
            if (playerControlsView != null && !isScrubbing && mediaPlayer != null) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                int currentSecond = currentPosition / SECOND_IN_MILLIS;
                if (hasPlayed != 0) {
                    // Rounded percentage of the duration. For example, 150000 of 600000 ms gives
                    // 25, which trackVideoQuartileEvents maps to the first quartile.
                    int elapsedPercent =
                            Math.round((currentPosition / (float) mediaPlayer.getDuration()) * 100);
                    // Integer division makes currentSecond change only once per 1000 ms of
                    // position, which limits how often progress is saved.
                    if (lastProgressTracked != currentSecond) {
                        lastProgressTracked = currentSecond;
                        repository.saveVideoProgress(video, currentPosition, isAdPlaying, true);
                    }
                    if (elapsedPercent != lastPercentageTracked) {
                        lastPercentageTracked = elapsedPercent;
                        trackVideoQuartileEvents(elapsedPercent, currentPosition);
                    }
                }

                playerControlsView.setCurrentTime(currentPosition);
            }
            // Runs on every update, even when the block above was skipped; showTvRatingIfReady
            // does its own checks.
            showTvRatingIfReady(false);
        }
    };

    private final Subscriber<Integer> onContentPositionUpdate = new Subscriber<Integer>() {
        @Override
        public void onCompleted() {
            Log.debug(TAG, "onContentPositionUpdate.onCompleted()");
        }

        @Override
        public void onError(Throwable error) {
            Log.error(TAG, MEDIA_PLAYER_ERROR, error);
        }

        @Override
        public void onNext(Integer hasPlayed) {
            // The value received here is the player position produced by the map in initPlayer, so
            // the non-zero test below skips position 0.
            if (playerControlsView != null && !isScrubbing && mediaPlayer != null) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                if (hasPlayed != 0) {
                    // Starts the end countdown once 30000 ms or less remain. For example, with
                    // duration 1200000 this first happens at position 1170000. startCountDownTimer
                    // ignores later calls.
                    if (((int) ((float) mediaPlayer.getDuration()) - currentPosition)
                            <= COUNT_DOWN_TIMER) {
                        startCountDownTimer();
                    }
                }
            }
        }
    };

    private final Subscriber<AdBreak> onAdBreakStarted = new Subscriber<AdBreak>() {
        @Override
        public void onCompleted() {
            Log.debug(TAG, "onAdBreakStarted.onCompleted()");
        }

        @Override
        public void onError(Throwable error) {
            Log.error(TAG, MEDIA_PLAYER_ERROR, error);
        }

        @Override
        public void onNext(AdBreak adBreak) {
            Log.info(TAG, "onAdBreakStarted.onNext", adBreak);

            // Set before anything else so that the rating stays hidden and the saved progress
            // carries the ad flag.
            isAdPlaying = true;
            hideTvRating();

            // Saves the content position where the break starts, with isAdPlaying now true.
            repository.saveVideoProgress(video, mediaPlayer.getCurrentPosition(), isAdPlaying, false);

            // Stopping the stopwatch keeps ad time out of getElapsedSeconds, which quartile and
            // click events report.
            if (stopwatch != null) {
                stopwatch.stop();
            }
        }
    };

    private final Subscriber<AdBreak> onAdBreakCompleted = new Subscriber<AdBreak>() {
        @Override
        public void onCompleted() {
            Log.debug(TAG, "onAdBreakCompleted.onCompleted()");
        }

        @Override
        public void onError(Throwable error) {
            Log.error(TAG, MEDIA_PLAYER_ERROR, error);
        }

        @Override
        public void onNext(AdBreak adBreak) {
            Log.info(TAG, "onAdBreakCompleted.onNext", adBreak);

            // Must be cleared before trackAdBreakCompletedEvents, because
            // trackInitialPlaybackEvent does nothing while isAdPlaying is true.
            isAdPlaying = false;

            // Passing true shows the rating right after the break, whatever the position threshold
            // is.
            showTvRatingIfReady(true);
            trackAdBreakCompletedEvents(adBreak);

            if (stopwatch != null) {
                stopwatch.start();
            }
        }
    };

    public PlayerControlsController(MediaPlayer mediaPlayer,
                                    ServerSideAds ads,
                                    PlayerControlsView playerControlsView,
                                    TvRatingView tvRatingView,
                                    ClosedCaptionController closedCaptionController,
                                    OnPlayPauseListener onPlayPauseListener,
                                    AudioManager audioManager,
                                    Video video,
                                    Context context,
                                    VideoEventInfo videoEventInfo,
                                    StopWatch stopwatch) {
        this.ads = ads;
        this.mediaPlayer = mediaPlayer;
        this.playerControlsView = playerControlsView;
        this.tvRatingView = tvRatingView;
        this.onPlayPauseListener = onPlayPauseListener;
        this.audioManager = audioManager;
        this.closedCaptionController = closedCaptionController;
        this.video = video;
        // Media session is created before injection and before initialize, so that
        // updatePlaybackState and the view callbacks find a session. Injection runs before the
        // subscriptions made in initialize, whose handlers use the repository.
        this.prerollOnResume = ConfigurationManagerUtil.shouldPrerollOnResume();
        this.videoEventInfo = videoEventInfo;
        this.stopwatch = stopwatch;
        this.context = context;
        this.scrubStartCount = 0;
        this.countDownStarted = false;
        this.millisInFuture = COUNT_DOWN_TIMER;

        initializeMediaSession(context);

        inject(context);
        initialize(this.video);
    }

    private void initializeMediaSession(Context context) {
        mediaSession = new MediaSession(context, "com.evtetec.datg.videoplatforms.android.watchdjr");
        mediaSession.setCallback(new MediaSession.Callback() {
                                 });
        // With this flag the session receives transport-control commands; it is made active at
        // once so that the system sees it from construction on.
        int flags = MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS;
        mediaSession.setFlags(flags);
        mediaSession.setActive(true);
    }

    /**
     * Rebuilds media-session metadata from the app icon, the show title and the duration, then
     * loads the video image with Glide. Metadata is only set in the Glide callbacks, using the
     * loaded image or a bundled fallback image. Each updatePlaybackState call goes through here.
     */
    private void updateMetadata() {
        final MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
        Bitmap icon = BitmapFactoryInstrumentation.decodeResource(context.getResources(),
                R.drawable.recommendation_logo);
        metadataBuilder.putBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON, icon);
        // The title is only added when the video has a show; the duration is always added.
        if (video.getShow() != null) {
            metadataBuilder.putString(MediaMetadata.METADATA_KEY_TITLE,
                    video.getShow().getTitle());
        }

        metadataBuilder.putLong(MediaMetadata.METADATA_KEY_DURATION, video.getDuration());
        String url = ImageUtil.getImageUrl(video);

        Glide.with(context)
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(500, 500) {

                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                        metadataBuilder.putBitmap(MediaMetadata.METADATA_KEY_ART, bitmap);
                        mediaSession.setMetadata(metadataBuilder.build());
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        Bitmap bm = BitmapFactoryInstrumentation.decodeResource(
                                PlayerControlsController.this.context.getResources(),
                                R.drawable.recommendation_image);
                        metadataBuilder.putBitmap(MediaMetadata.METADATA_KEY_ART, bm);
                        mediaSession.setMetadata(metadataBuilder.build());
                    }
                });
    }

    private void inject(Context context) {
        AndroidTvApplication.get(context)
                .getApplicationComponent()
                .plus(new MainActivityModule())
                .inject(this);
    }

    /**
     * Does nothing without a player. Otherwise it subscribes to the streams first, then sets up
     * the controls and the rating.
     */
    private void initialize(Video video) {
        if (mediaPlayer != null) {
            initPlayer();
            initPlayerControls(video);
            initVideoRating(video);
        }
    }

    /**
     * Only rated long-form videos get a rating badge. Missing rating values or descriptors are
     * passed as empty strings, and the first showing becomes possible after 1000 ms of playback.
     */
    private void initVideoRating(Video video) {
        if (video != null && Video.Type.LONG_FORM.equals(video.getType()) &&
                tvRatingView != null && video.getRating() != null) {
            String value = (video.getRating().getValue() != null) ? video.getRating().getValue() : "";
            String description = (video.getRating().getDescriptors() != null) ?
                    video.getRating().getDescriptors() : "";
            tvRatingView.setRating(value, description);
            whenToShowTvRating = SECOND_IN_MILLIS;
        }
    }

    private void initPlayerControls(Video video) {
        if (playerControlsView != null) {
            playerControlsView.initialize(this, video);

            // Ad-break markers for the seek bar come from the video duration and the ad schedule.
            float[] markers = GeneralUtil.calculateAdMarkers(video.getDuration(), ads);

            playerControlsView.onReady(video.getDuration(), markers);
        }
    }

    private void initPlayer() {
        if (mediaPlayer != null) {
            completionSubscription = mediaPlayer.completionObserver().subscribe(onCompletion);
            bufferingUpdateSubscription =
                    mediaPlayer.bufferingUpdateObserver().subscribe(onBufferingUpdate);
            adBreakStartSubscription = ads.adBreakStartedObserver().subscribe(onAdBreakStarted);
            adBreakCompleteSubscription = ads.adBreakCompletedObserver().subscribe(onAdBreakCompleted);

            // Drop backpressure on position updates and subscribe on a background thread,
            // observing the results on the main thread.
            positionUpdateSubscription = mediaPlayer.positionUpdatedObserver()
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(onPositionUpdate);

            // Polls every 100 ms. The map runs after observeOn, so the position is read on the
            // main thread, and onContentPositionUpdate receives it in the hasPlayed argument.
            contentPositionUpdateSubscription = Observable.interval(100, TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<Long, Integer>() {
                        @Override
                        public Integer call(Long timeInterval) {
                            return mediaPlayer.getCurrentPosition();
                        }
                    }).subscribe(onContentPositionUpdate);
        }
    }

    /**
     * False when there is no caption controller.
     */
    public boolean isClosedCaptionEnabled() {
        return closedCaptionController != null
                && closedCaptionController.isClosedCaptionEnabled();
    }

    public void showClosedCaptionMenu() {
        if (closedCaptionController != null) {
            closedCaptionController.displayClosedCaptionMainDialog();
        }
    }

    /**
     * Requests audio focus, then loads saved progress on an I/O thread and handles it on the main
     * thread. Progress that is non-zero and not complete resumes the video; anything else,
     * including a load error, starts it from the beginning. updatePlaybackState at the end runs at
     * once, without waiting for the progress result.
     */
    public void start() {
        requestAudioFocus();
        repository.getVideoProgress(video, context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VideoProgress>() {
                    @Override
                    public void onCompleted() {
                        Log.debug("getVideoProgress onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Without saved progress the video starts from the beginning, and the
                        // start event is sent right away.
                        if (mediaPlayer != null) {
                            startPlayer();
                            trackInitialPlaybackEvent();
                            notifyOnPlayPauseListener();
                        }
                    }

                    @Override
                    public void onNext(VideoProgress videoProgress) {
                        if (mediaPlayer != null) {
                            if (videoProgress.getProgress() != 0 && !videoProgress.isComplete()) {
                                isVideoResumed = true;
                                // Resumes at the saved position. Unless prerollOnResume is set and
                                // a preroll break exists at position 0, the resume event is sent
                                // now; otherwise trackAdBreakCompletedEvents sends it after that
                                // break.
                                mediaPlayer.startAt(videoProgress.getProgress(), prerollOnResume);
                                if (stopwatch != null) {
                                    stopwatch.start();
                                }
                                AdBreak prerollAdBreak = ads.getAdBreakForPosition(
                                        0);
                                if (!prerollOnResume ||
                                        (prerollOnResume && !AdsUtil.isPrerollAdBreak(prerollAdBreak))) {
                                    trackInitialPlaybackEvent();
                                }
                            } else {
                                isVideoResumed = false;
                                startPlayer();
                                AdBreak prerollAdBreak = ads.getAdBreakForPosition(
                                        0);
                                // On a fresh start, a preroll break at position 0 also delays the
                                // start event until the break completes.
                                if (!AdsUtil.isPrerollAdBreak(prerollAdBreak)) {
                                    trackInitialPlaybackEvent();
                                }
                            }

                            notifyOnPlayPauseListener();
                        }
                    }
                });

        updatePlaybackState();
    }

    public void pause() {
        if (mediaPlayer != null) {
            pausePlayer();

            notifyOnPlayPauseListener();
        }
    }

    /**
     * Pauses and saves progress through pause(), forces the button to show Play, and releases
     * audio focus.
     */
    public void stop() {
        pause();

        playerControlsView.setPlayPauseButtonState(PlaybackControlsRow.PlayPauseAction.PLAY);
        abandonAudioFocus();
    }

    /**
     * Each stored subscription is ended before the player is released. The player field is then
     * nulled, so the null checks across the class turn later calls and late stream events into
     * no-ops.
     */
    public void destroy() {
        if (completionSubscription != null) {
            completionSubscription.unsubscribe();
        }
        if (adBreakStartSubscription != null) {
            adBreakStartSubscription.unsubscribe();
        }
        if (adBreakCompleteSubscription != null) {
            adBreakCompleteSubscription.unsubscribe();
        }
        if (bufferingUpdateSubscription != null) {
            bufferingUpdateSubscription.unsubscribe();
        }
        if (positionUpdateSubscription != null) {
            positionUpdateSubscription.unsubscribe();
        }
        if (contentPositionUpdateSubscription != null) {
            contentPositionUpdateSubscription.unsubscribe();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        mediaSession.release();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void jumpToStart() {
    }

    public void jumpToEnd() {
    }

    /**
     * Seeks asynchronously and, on completion on the main thread, clears isScrubbing, restarts
     * playback and syncs the button. A target inside the last 30 seconds may be moved back to the
     * start of that window by skipBackForEndCard.
     */
    private void seekTo(int ms) {
        if (mediaPlayer != null) {
            int seekPosition = (skipBackForEndCard(ms)) ?
                    mediaPlayer.getDuration() - COUNT_DOWN_TIMER : ms;

            mediaPlayer.seekToObserver(seekPosition)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<MediaPlayer>() {
                        @Override
                        public void onCompleted() {
                            isScrubbing = false;
                            Log.debug(TAG, "SeekToObserver.onComplete");
                            if (mediaPlayer == null) {
                                return;
                            }

                            // The state is read before start() so that the stopwatch is started
                            // only when playback was paused, and not while an ad plays.
                            boolean wasPlaying = mediaPlayer.isPlaying();
                            mediaPlayer.start();
                            if (!wasPlaying && !isAdPlaying && stopwatch != null) {
                                stopwatch.start();
                            }
                            playerControlsView.syncPlayPauseButtonState(mediaPlayer.isPlaying());
                            updatePlaybackState();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Scrubbing is cleared on failure too, so that position updates reach
                            // the seek bar again.
                            isScrubbing = false;
                            Log.error(TAG, e.getMessage());
                        }

                        @Override
                        public void onNext(MediaPlayer mediaPlayer) {
                            Log.debug(TAG, "SeekToObserver.onNext");
                        }
                    });
        }
    }

    /**
     * True when the target is within 30000 ms of the end, the countdown hasn't started and the
     * view has end-card tiles. For example, with duration 1200000 a target of 1185000 leaves
     * 15000, so the seek goes to 1170000 instead.
     */
    private boolean skipBackForEndCard(int ms) {
        return (((mediaPlayer.getDuration() - ms) <= COUNT_DOWN_TIMER) && !countDownStarted &&
                playerControlsView.hasEndCardTiles());
    }

    /**
     * Ignored during ads. Moves back 10 seconds, clamped at 0; for example, from 4000 the target
     * is 0. The end-card check also runs inside seekTo.
     */
    private void skipBack() {
        if (!isAdPlaying && mediaPlayer != null) {
            int seekBackTime = mediaPlayer.getCurrentPosition() - FAST_FORWARD_REWIND_SKIP_STEP;
            if (seekBackTime < 0) {
                seekBackTime = 0;
            }

            int seekPosition = (skipBackForEndCard(seekBackTime)) ?
                    mediaPlayer.getDuration() - COUNT_DOWN_TIMER : seekBackTime;

            seekTo(seekPosition);
        }
    }

    /**
     * Ignored during ads. Moves forward 10 seconds, clamped to the duration, before seekTo applies
     * its end-card check.
     */
    private void skipForward() {
        if (!isAdPlaying && mediaPlayer != null) {
            int seekForwardTime = mediaPlayer.getCurrentPosition() + FAST_FORWARD_REWIND_SKIP_STEP;
            seekTo(seekForwardTime > mediaPlayer.getDuration() ? mediaPlayer.getDuration() :
                    seekForwardTime);
        }
    }

    /**
     * Flips between playing and paused. Both branches go through methods that keep the stopwatch,
     * the saved progress and the media session in step.
     */
    private void togglePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                pausePlayer();
            } else {
                startPlayer();
            }

            notifyOnPlayPauseListener();
        }
    }

    /**
     * Reports position 0 when the player has been released.
     */
    public void trackClick(String name, VideoEvent.Type eventType) {
        analytics.videoEvents().onPlayerControlsInteraction(videoEventInfo,
                eventType,
                (mediaPlayer != null) ? mediaPlayer.getCurrentPosition() : 0,
                name, getElapsedSeconds());
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return playerControlsView != null && playerControlsView.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return playerControlsView != null && playerControlsView.onKeyUp(keyCode, event);
    }

    /**
     * Returns true only when the click ends a scrub. Play/pause, captions and single skips are
     * acted on, but false is still returned for them. While scrubbing, any action other than
     * rewind is treated as a fast-forward release.
     */
    public boolean handleActionClick(Action action) {
        boolean actionHandled = false;

        String actionId = ViewUtil.getLabelFromAction(action);

        if (isScrubbing) {
            trackClick(actionId, VideoEvent.Type.SEEK);

            if (action instanceof PlaybackControlsRow.RewindAction) {
                onRewindFastForwardRelease(KeyEvent.KEYCODE_MEDIA_REWIND);
            } else {
                onRewindFastForwardRelease(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
            }

            //we handled the click here.
            actionHandled = true;
        } else if (action instanceof PlaybackControlsRow.PlayPauseAction) {
            trackClick(actionId, VideoEvent.Type.PLAYBACK_EVENT);
            togglePlayback();
        } else if (action instanceof PlaybackControlsRow.ClosedCaptioningAction) {
            playerControlsView.showClosedCaptionMenu();
        } else {
            trackClick(actionId, VideoEvent.Type.SEEK);

            if (action instanceof PlaybackControlsRow.RewindAction) {
                skipBack();
            } else if (action instanceof PlaybackControlsRow.FastForwardAction) {
                skipForward();
            }
        }

        return actionHandled;
    }

    /**
     * Called for each key-down of a rewind or fast-forward hold. The first event only counts, and
     * the second sets isScrubbing. From then on each event pauses playback and moves the displayed
     * time by 2 seconds, clamped to 0 and the duration. The player itself only seeks in
     * onRewindFastForwardRelease.
     */
    public void startOrContinueScrubbing(int keyCode) {
        if (playerControlsView != null && mediaPlayer != null) {
            boolean rewind = false;

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // For the center button, the direction follows the focused control. Any other
                    // key code leaves rewind false and scrubs forward.
                    rewind = playerControlsView.getSelectedAction() instanceof PlaybackControlsRow.RewindAction;
                    break;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    rewind = true;
                    break;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    rewind = false;
                    break;
            }

            int time = playerControlsView.getCurrentTime();

            if (!isScrubbing) {
                if (!isAdPlaying) {
                    // Becomes true only when the count was already 1, that is, on the second
                    // event. Later events while not scrubbing compare 2 or more and stay false
                    // until the count is reset on release.
                    isScrubbing = (scrubStartCount == SCRUB_START_COUNT);
                    scrubStartCount++;
                }
            } else {
                if (mediaPlayer.isPlaying()) {
                    pausePlayer();
                }

                playerControlsView.showPlayerControls();

                if (rewind) {
                    time -= FAST_FORWARD_REWIND_SCRUB_STEP;
                    if (time < 0) {
                        time = 0;
                    }
                } else {
                    time += FAST_FORWARD_REWIND_SCRUB_STEP;
                    if (time > mediaPlayer.getDuration()) {
                        time = mediaPlayer.getDuration();
                    }
                }

                notifyOnPlayPauseListener();

                playerControlsView.setCurrentTime(time);
            }
        }
    }

    /**
     * Ends a hold. A scrub seeks to the time shown in the controls. A short press instead skips 10
     * seconds in the key's direction, and other key codes do nothing.
     */
    public void onRewindFastForwardRelease(int keyCode) {
        scrubStartCount = 0;
        if (isScrubbing) {
            if (playerControlsView != null) {
                seekTo(playerControlsView.getCurrentTime());
            }
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    skipForward();
                    break;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    skipBack();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the rating for 15 seconds when it is set and either an ad break just ended or the
     * position passed whenToShowTvRating. The next showing then moves 30 minutes ahead; for
     * example, a showing at 2000 ms sets the threshold to 1802000.
     */
    private void showTvRatingIfReady(boolean isEndOfAdBreak) {
        if (tvRatingView != null && tvRatingView.isSet() && mediaPlayer != null
                && (isEndOfAdBreak || mediaPlayer.getCurrentPosition() > whenToShowTvRating)) {
            tvRatingView.setVisibility(View.VISIBLE);
            tvRatingView.postDelayed(new Runnable() {
                @Override public void run() {
                    hideTvRating();
                }
            }, TV_RATING_DISPLAY_DURATION);
            whenToShowTvRating = mediaPlayer.getCurrentPosition() + TV_RATING_REAPPEARANCE_PERIOD;
        }
    }

    private void hideTvRating() {
        if (tvRatingView != null && tvRatingView.isSet()) {
            tvRatingView.setVisibility(View.GONE);
        }
    }

    /**
     * Listener notification and the media-session update happen together, and only when a listener
     * exists.
     */
    private void notifyOnPlayPauseListener() {
        if (onPlayPauseListener != null) {
            onPlayPauseListener.onPlayPause();

            updatePlaybackState();
        }
    }

    /**
     * The flag is cleared even without an AudioManager, so a later requestAudioFocus will try
     * again.
     */
    private void abandonAudioFocus() {
        hasAudioFocus = false;

        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    /**
     * Asks only when focus isn't already held. If the request is refused, playback is paused.
     */
    private void requestAudioFocus() {
        if (!hasAudioFocus && audioManager != null && mediaPlayer != null) {
            int audioFocus = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);

            if (audioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                hasAudioFocus = true;
            } else {
                pausePlayer();
            }
        }
    }

    /**
     * Sends either the resume event with the current position or the start event, once, and never
     * while an ad plays. A call that is skipped during an ad doesn't set the flag, so a later call
     * can still send it.
     */
    private void trackInitialPlaybackEvent() {
        if (!hasTrackedInitialPlaybackEvents && !isAdPlaying && mediaPlayer != null) {
            hasTrackedInitialPlaybackEvents = true;
            if (isVideoResumed) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                analytics.videoEvents().onVodResume(videoEventInfo, currentPosition);
            } else {
                analytics.videoEvents().onVodPlaybackStarted(videoEventInfo);
            }
        }
    }

    private void trackVideoQuartileEvents(int elapsedPercent, int currentPosition) {
        if (video != null) {
            OmnitureVideoEventParser.QuartileEvent quartileEvent = null;

            Log.debug("elapsedPercent " + elapsedPercent);
            // Only exact rounded values match. 98 rather than 100 marks the last quartile, and
            // each value is reported once per crossing because onPositionUpdate only calls here
            // when the percentage changes.
            switch (elapsedPercent) {
                case 25:
                    quartileEvent = OmnitureVideoEventParser.QuartileEvent.FIRST;
                    break;
                case 50:
                    quartileEvent = OmnitureVideoEventParser.QuartileEvent.SECOND;
                    break;
                case 75:
                    quartileEvent = OmnitureVideoEventParser.QuartileEvent.THIRD;
                    break;
                case 98:
                    quartileEvent = OmnitureVideoEventParser.QuartileEvent.FOURTH;
                    break;
            }

            if (quartileEvent != null) {
                analytics.videoEvents().onQuartileCompleted(videoEventInfo, quartileEvent,
                        currentPosition, getElapsedSeconds());
            }
        }
    }

    /**
     * Returns the seconds counted by the stopwatch, or 0 if there is no stopwatch.
     */
    public int getElapsedSeconds() {
        return (stopwatch != null) ? stopwatch.getElapsedSeconds() : 0;
    }

    public int getMediaCurrentPosition() {
        return (mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0);
    }

    /**
     * The ad-end event is sent only for breaks counted as having ads. After a preroll break, this
     * is where the deferred start or resume event is sent.
     */
    private void trackAdBreakCompletedEvents(AdBreak adBreak) {
        int adCount = AdsUtil.getAllAdsForAdCounter(adBreak);

        if (adCount > 0) {
            analytics.adEvents().onAdEnd(adBreak, videoEventInfo, adCount);
        }

        if (AdsUtil.isPrerollAdBreak(adBreak)) {
            trackInitialPlaybackEvent();
        }
    }

    /**
     * Transient loss pauses only if playing and remembers that, and any gain resumes only in that
     * case. Ducking is ignored. A permanent loss gives up focus and pauses.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (mediaPlayer != null) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    if (inTransientPause) {
                        inTransientPause = false;
                        startPlayer();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (mediaPlayer.isPlaying()) {
                        pausePlayer();
                        inTransientPause = true;
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    abandonAudioFocus();
                    pausePlayer();
                    break;
            }
        }
    }

    /**
     * The guts of logic that pause the video and save the progress.
     */
    private void pausePlayer() {
        // Progress is saved before pausing, with the current ad flag. The stopwatch is stopped
        // even when there is no player.
        if (mediaPlayer != null) {
            repository.saveVideoProgress(video, mediaPlayer.getCurrentPosition(), isAdPlaying, false);
            mediaPlayer.pause();
            updatePlaybackState();
        }

        if (stopwatch != null) {
            stopwatch.stop();
        }
    }

    /**
     * Starts playback and the stopwatch together, so elapsed seconds follow play time.
     */
    public void startPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            updatePlaybackState();

            if (stopwatch != null) {
                stopwatch.start();
            }
        }
    }

    /**
     * Saves an initial progress of 0 for the video.
     */
    public void initialVideoSave() {
        repository.saveVideoProgress(video, 0, false, false);
    }

    private PlaybackState.Builder buildPlaybackState() {
        return new PlaybackState.Builder()
                .setActions(getAvailableActions());
    }

    /**
     * Reports playing or paused with the current position at normal speed; a released player
     * reports paused at 0. It also rebuilds the metadata, which starts a new image load on each
     * call.
     */
    public void updatePlaybackState() {
        int state = ((mediaPlayer != null && mediaPlayer.isPlaying())
                ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED);
        long currentPlayPos = mediaPlayer !=null? mediaPlayer.getCurrentPosition() : 0;

        mediaSession.setPlaybackState(buildPlaybackState()
                .setState(state, currentPlayPos, 1.0f)
                .build());
        updateMetadata();
    }

    /**
     * Play and the play-from variants are always offered; pause is added only while the player is
     * playing.
     */
    private long getAvailableActions() {
        long actions =
                PlaybackState.ACTION_PLAY |
                        PlaybackState.ACTION_PLAY_FROM_MEDIA_ID |
                        PlaybackState.ACTION_PLAY_FROM_SEARCH;

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            actions |= PlaybackState.ACTION_PAUSE;
        }
        return actions;
    }

    /**
     * Sets the new surface and keeps the screen on during playback; nothing happens once the
     * player is released.
     */
    public void updateSurfaceView(SurfaceHolder newSurfaceHolder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(newSurfaceHolder);
            mediaPlayer.setScreenOnWhilePlaying(true);
        }
    }

    /**
     * Runs only before the first countdown, using the remaining time, which is 30000 ms on that
     * first call.
     */
    private void startCountDownTimer() {
        if (countDownTimer == null && !countDownStarted) {
            countDownStarted = true;
            createCountDownTimer(millisInFuture);
        }
    }

    /**
     * Builds a new timer from the last recorded remaining time, but only after the countdown has
     * started once.
     */
    public void restartCountDownTimer() {
        if (countDownStarted) {
            createCountDownTimer(millisInFuture);
        }
    }

    private void createCountDownTimer(Long remainingTime) {
        countDownTimer = new CountDownTimer(remainingTime, SECOND_IN_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                millisInFuture = millisUntilFinished;
                if (playerControlsView != null) {
                    // The cast applies before the division, so 29500 ms shows as 29 seconds.
                    playerControlsView.updateCountDownTimer((int) millisUntilFinished / SECOND_IN_MILLIS);
                }
            }

            @Override
            public void onFinish() {
                // The timer reference is cleared before the view starts the next video, so
                // isCountDownTimerGoing is already false at that point.
                endCountDownTimer();
                if (playerControlsView != null) {
                    playerControlsView.countDownFinishedStartNext();
                }
            }
        }.start();
    }

    /**
     * Cancels and drops the timer; countDownStarted stays set, so only restartCountDownTimer can
     * run it again.
     */
    public void endCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public boolean isCountDownTimerGoing() {
        return countDownTimer != null;
    }

    /**
     * Forwards to page analytics with the flag fixed to false.
     */
    public void ayswInFocusEvent(Video video,
                                 VideoEvent.InitiationType videoPlayType,
                                 String videoStartSource) {
        analytics.pageEvents()
                .sendAyswInFocusEvent(video, false, videoPlayType, videoStartSource);
    }

    /**
     * Forwards the chosen option to page analytics with the same fixed false flag.
     */
    public void ayswOptionSelectedEvent(Video video,
                                        VideoEvent.InitiationType videoPlayType,
                                        String videoStartSource,
                                        String option) {
        analytics.pageEvents()
                .sendAyswOptionSelectedEvent(video, false, option, videoPlayType,
                        videoStartSource);
    }
}
