package com.evtetec.datg.android.androidtv.videoplayer.view;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtetec.datg.android.androidtv.AndroidTvApplication;
import com.evtetec.datg.android.androidtv.BaseActivity;
import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.activation.presenter.ActivationViewController;
import com.evtetec.datg.android.androidtv.activation.view.ActivationActivity;
import com.evtetec.datg.android.androidtv.ads.view.AdsController;
import com.evtetec.datg.android.androidtv.auth.util.AuthenticationUtil;
import com.evtetec.datg.android.androidtv.closedcaption.ClosedCaptionController;
import com.evtetec.datg.android.androidtv.common.view.TvRatingView;
import com.evtetec.datg.android.androidtv.config.ErrorMessageHandler;
import com.evtetec.datg.android.androidtv.config.MessageConfig;
import com.evtetec.datg.android.androidtv.di.module.MainActivityModule;
import com.evtetec.datg.android.androidtv.endcard.EndCardAnimationHelper;
import com.evtetec.datg.android.androidtv.endcard.EndCardController;
import com.evtetec.datg.android.androidtv.endcard.view.EndCardFragment;
import com.evtetec.datg.android.androidtv.error.ElementError;
import com.evtetec.datg.android.androidtv.error.ErrorHelper;
import com.evtetec.datg.android.androidtv.error.ErrorScreenHelper;
import com.evtetec.datg.android.androidtv.util.NetworkUtil;
import com.evtetec.datg.android.androidtv.util.event.VideoEventInfo;
import com.evtetec.datg.android.androidtv.util.stillwatching.StillWatchingCountDownTimer;
import com.evtetec.datg.android.androidtv.util.stillwatching.view.StillWatchingDialogFragment;
import com.evtetec.datg.android.androidtv.util.stillwatching.view.StillWatchingView;
import com.evtetec.datg.android.androidtv.util.ttl.view.TimeToLiveDialogFragment;
import com.evtetec.datg.android.androidtv.util.ttl.view.TimeToLiveView;
import com.evtetec.datg.android.androidtv.videoplayer.PlayerControlsController;
import com.evtetec.datg.android.androidtv.videoplayer.VideoPlayerViewController;
import com.evtetec.datg.groot.telemetry.StopWatch;
import com.evtetec.datg.groot_old.Log;
import com.evtetec.datg.groot_old.event.VideoEvent;
import com.evtetec.datg.nebula.config.ConfigurationManager;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.novacorps.player.ad.AbcServerSideAds;
import com.evtetec.datg.novacorps.player.factory.MediaPlayer;

import javax.inject.Inject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseVideoPlayerActivity extends BaseActivity implements StillWatchingView, TimeToLiveView, EndCardTracking, VideoPlayerView {

    private static final String TAG = "VideoPlayerActivity";
    public static final String SIGN_IN_EXTRA = "SIGNIN_EXTRA";

    public static final String PLAY_EXTRA = "PLAY_EXTRA";
    public static final String VIDEO_EXTRA = "video";
    public static final String PLAYLIST_ID = "playlistId";
    private static final String STILL_WATCHING = "StillWatchingFragment";
    private static final String CONTINUE = "continue";
    private static final String BACK = "back";
    public static final String MANUAL = "manual";
    public static final String RECOMMENDED = "recommended";
    private static final String END_CARD = "EndCardFragment";

    private StillWatchingCountDownTimer stillWatchingCountDownTimer;
    private AdsController adsController;
    private boolean playerControlsEnabled = false;
    private boolean endCardIsDisplayed = false;
    private boolean endCardDisabled = false;
    protected PlayerControlsController playerControlsController;
    private String playlistId;
    private PlayerControlsView playerControlsView;
    private EndCardController endCardController;
    private VideoPlayerViewController videoPlayerViewController;

    private AbcServerSideAds abcServerSideAds;

    @Inject
    ErrorMessageHandler messageHandler;

    private RelativeLayout videoPlayerContainer;

    private EndCardFragment endCardFragment;
    private EndCardAnimationHelper endCardAnimationHelper;

    private Video currentVideo = null;
    private VideoEvent.InitiationType videoPlayType = null;
    private String videoStartSource = null;
    private int videoBingeCount = 0;

    private boolean playerDestroyed = false;

    private SurfaceHolder surfaceHolder;

    private final static String TTL_DIALOG = "TTL_DIALOG";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);

        endCardAnimationHelper = new EndCardAnimationHelper(this);

        // Set up video player
        videoPlayerViewController = new VideoPlayerViewController(this, this, this);

        videoPlayerContainer = (RelativeLayout) findViewById(R.id.video_player_container);
        stillWatchingCountDownTimer = new StillWatchingCountDownTimer();

        videoStartSource = MANUAL;

        AndroidTvApplication.get(this)
                .getApplicationComponent()
                .plus(new MainActivityModule())
                .inject(this);

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        surfaceHolder = surfaceView.getHolder();

        setupActivity();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (surfaceHolder != null) {
            surfaceHolder.addCallback(surfaceHolderCallback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            switch (resultCode) {
                case 1002:
                    finish();
                    break;
                case 1004:
                    setupActivity();
                    break;
                default:
                    // no-op
                    break;
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void setupActivity() {

        if (getIntent().hasExtra(PLAYLIST_ID)) {
            playlistId = getIntent().getStringExtra(PLAYLIST_ID);
        }

        VideoEventInfo videoEventInfo = getIntent().getParcelableExtra("videoEventInfo");
        if (getIntent().hasExtra(VIDEO_EXTRA)) {
            Video video = getIntent().getParcelableExtra(VIDEO_EXTRA);

            if (ConfigurationManager.isConfigured()) {
                loadVideoPlayer(videoEventInfo, video, MANUAL);
            } else {
                Log.error(TAG, "Configuration is not initialized, required for playback");
            }
        } else if (getIntent().hasExtra(PLAY_EXTRA)) {
            setupActivityForDeeplink((Video) getIntent().getParcelableExtra(PLAY_EXTRA));
        } else {
            Log.error(TAG, "Intent missing required data for playback");
        }
    }

    private void setupActivityForDeeplink(Video video) {
        VideoEventInfo videoEventInfo = getIntent().getParcelableExtra("videoEventInfo");

        videoPlayType = videoEventInfo.getInitiationType();

        if (!videoPlayerViewController.isUserAuthenticated() &&
                AuthenticationUtil.contentRequiresAuthentication(video)) {
            startActivation(ActivationViewController.DestinationScreen.VideoPlayer, video, videoEventInfo);
        } else {
            loadVideoPlayer(videoEventInfo, video, MANUAL);
        }
    }

    @Override
    public void preparePlayer(MediaPlayer mediaPlayer, Video video, VideoEventInfo videoEventInfo) {
        if (videoPlayerContainer != null) {
            videoPlayerContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (endCardIsDisplayed) {
                        if (hasFocus) {
                            endCardAnimationHelper.inFocusAnimation(videoPlayerContainer);
                        } else {
                            endCardAnimationHelper.outOfFocusAnimation(videoPlayerContainer);
                        }
                    }
                }
            });
            videoPlayerContainer.setOnClickListener(new VideoClickedListener());
        }

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        if(surfaceView != null && surfaceView.getHolder() != null){
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(surfaceView.getHolder());

                if(videoPlayerViewController != null) {
                    videoPlayerViewController.prepareVideoPlayer(mediaPlayer, video, videoEventInfo);
                }
            }
        } else {
            Log.error(TAG, "No holder for surface view");
        }
    }

    @Override
    public void startVideo(MediaPlayer mediaPlayer, Video video, VideoEventInfo videoEventInfo) {

        Fragment fragment = getFragmentManager().findFragmentById(R.id.playback_controls);

        if ( videoPlayerViewController != null ) {
            abcServerSideAds = videoPlayerViewController.getAds();
        }

        if (fragment instanceof PlayerControlsView) { //playerctrl view hierarchy probably doesn't exist otherwise
            this.playerControlsView = (PlayerControlsView) fragment;
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            TvRatingView tvRatingView = (TvRatingView) findViewById(R.id.tv_rating);
            RelativeLayout closedCaptionContainer = (RelativeLayout) findViewById(R.id.cc_container);
            mediaPlayer.setScreenOnWhilePlaying(true);

            StopWatch stopwatch = new StopWatch();

            ClosedCaptionController closedCaptionController = new ClosedCaptionController(this, mediaPlayer, false, closedCaptionContainer, videoEventInfo, stopwatch);

            View adView = findViewById(R.id.ads_view);
            adsController = new AdsController(this, mediaPlayer, abcServerSideAds, adView, videoEventInfo);
            adsController.prepareAds(mediaPlayer);
            playerControlsController = new PlayerControlsController(mediaPlayer, abcServerSideAds, playerControlsView, tvRatingView, closedCaptionController, adsController,
                    audioManager, video, this, videoEventInfo, stopwatch);

            playerControlsController.initialVideoSave();

            playerControlsEnabled = true;
            endCardDisabled = false;
            endCardFragment = new EndCardFragment();

            endCardController = new EndCardController(this, endCardFragment);

            if (video != null) {
                endCardController.getEndCard(video.getId(), playlistId);
            }
            hideProgressBar();
            startTimer();
        }

        if(videoPlayerContainer != null) {
            videoPlayerContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEndCardFragment() {
        if(endCardFragment != null && endCardController != null && endCardController.hasTiles() && !endCardIsDisplayed && videoPlayerContainer != null) {
            videoPlayerContainer.setFocusable(true);
            getFragmentManager().beginTransaction()
                    .replace(R.id.end_card, endCardFragment, END_CARD)
                    .hide(getFragmentManager().findFragmentById(R.id.playback_controls))
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
            getFragmentManager().executePendingTransactions();
            endCardController.initialize();
            endCardAnimationHelper.toEndCardTile(videoPlayerContainer);
            playerControlsEnabled = false;
            endCardIsDisplayed = true;
            endCardDisabled = true;
        }
    }

    private void returnToVideo() {
        if(endCardIsDisplayed && videoPlayerContainer != null ) {
            if(playerControlsController != null) {
                playerControlsController.endCountDownTimer();
            }

            getFragmentManager().popBackStack();
            videoPlayerContainer.setFocusable(false);
            endCardAnimationHelper.toFullScreen(videoPlayerContainer);
            playerControlsEnabled = true;
            endCardIsDisplayed = false;
        }
    }

    @Override
    public void hideEndCardFragment() {
        if(endCardIsDisplayed && videoPlayerContainer != null) {
            playerControlsEnabled = true;
            endCardIsDisplayed = false;
            if(playerControlsController != null) {
                playerControlsController.endCountDownTimer();
            }

            RelativeLayout.LayoutParams endCardParams = (RelativeLayout.LayoutParams) videoPlayerContainer.getLayoutParams();
            endCardParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            endCardParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            endCardParams.setMargins(0, 0, 0, 0);
            videoPlayerContainer.setLayoutParams(endCardParams);
            videoPlayerContainer.setVisibility(View.INVISIBLE);
            videoPlayerContainer.setFocusable(false);

            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void updateCountDownTimer(int secondsUntilFinished) {
        if(!endCardIsDisplayed && !endCardDisabled) {
            showEndCardFragment();
        }

        if(endCardController != null) {
            endCardController.updateCountDown(secondsUntilFinished, endCardIsDisplayed);
        }
    }

    @Override
    public void loadVideoPlayer(VideoEventInfo videoEventInfo, Video video, String videoSource) {
        hideEndCardFragment();
        clearCurrentPlayer();

        videoStartSource = videoSource;
        currentVideo = video;
        videoBingeCount++;

        if (!NetworkUtil.isConnected(this)) {
            showNetworkError();
        } else {
            if(videoPlayerViewController != null && videoEventInfo != null && video != null ) {
                if (videoEventInfo.getInitiationType() != null) {
                    videoPlayType = videoEventInfo.getInitiationType();
                }

                videoPlayerViewController.loadVideoPlayer(videoEventInfo, video);
            }
        }
    }

    @Override
    public void showTimeToLiveDialog(ActivationViewController.DestinationScreen destinationScreen, Video video,
                                     VideoEventInfo videoEventInfo) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(TTL_DIALOG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        TimeToLiveDialogFragment dialogFragment =
                TimeToLiveDialogFragment.Companion.newInstance(destinationScreen, video, videoEventInfo);
        dialogFragment.show(ft, TTL_DIALOG);
        getFragmentManager().executePendingTransactions();
    }

    @Override
    public void startActivation(ActivationViewController.DestinationScreen destinationScreen, Video video, VideoEventInfo videoEventInfo) {
        Log.debug(TAG, "sign in option selected on ttl dialog, start activation workflow");

        getFragmentManager().popBackStack();

        finish();

        Intent activationStartIntent = new Intent(this, ActivationActivity.class);
        activationStartIntent.putExtra("videoEventInfo", videoEventInfo);
        activationStartIntent.putExtra("DESTINATION_SCREEN", destinationScreen);
        if (video != null) {
            activationStartIntent.putExtra("DESTINATION_VIDEO", video);
        }
        startActivityForResult(activationStartIntent, 1000);
    }

    @Override
    public void continueWithoutActivation() {
        getFragmentManager().popBackStack();
        resetBingeCount();
        finish();
    }

    @Override
    public void nextEndCardVideo() {
        if (shouldPromptStillWatching()) {
            hideEndCardFragment();
            showStillWatchingDialog();
            return;
        }

        if (!hasEndCardTiles()) {
            finishActivity();
            return;
        }

        countDownFinishOrStartNextVideo();
    }

    private void countDownFinishOrStartNextVideo() {
        if (!playerControlsController.isCountDownTimerGoing()) {
            videoPlayType = VideoEvent.InitiationType.CONTINUOUS;
            hideEndCardFragment();
            startNextEndCardVideo();
        } else {
            hideVideoPlayer();
        }
    }

    private void startNextEndCardVideo() {
        if (endCardController != null && endCardController.hasTiles()) {
            endCardController.playNextVideo();
        }
    }

    @Override
    public boolean hasEndCardTiles() {
        return endCardController != null && endCardController.hasTiles();
    }

    @Override
    public int getMediaElapsedSeconds() {
        return playerControlsController != null ? playerControlsController.getElapsedSeconds() : -1;
    }

    @Override
    public int getMediaCurrentPosition() {
        return playerControlsController != null ? playerControlsController.getMediaCurrentPosition() : -1;
    }

    @Override
    public Video getCurrentVideo() {
        return currentVideo;
    }

    @Override
    public int getBingeCount() {
        return videoBingeCount;
    }

    public void resetBingeCount() {
        videoBingeCount = 0;
    }

    @Override
    public void hideVideoPlayer() {
        if(playerControlsController != null) {
            playerControlsController.stop();
        }

        if(videoPlayerContainer != null) {
            videoPlayerContainer.setVisibility(View.INVISIBLE);
            videoPlayerContainer.setFocusable(false);
        }
    }

    @Override
    public void finishActivity() {
        resetBingeCount();
        finish();
    }

    @Override
    public void startTimer() {
        if(stillWatchingCountDownTimer == null) {
            stillWatchingCountDownTimer = new StillWatchingCountDownTimer();
        }
        stillWatchingCountDownTimer.startTimer();
    }

    private boolean shouldPromptStillWatching() {
        return stillWatchingCountDownTimer != null && stillWatchingCountDownTimer.shouldPromptStillWatching();
    }


    @Override
    public void continueWatching() {
        if(playerControlsController != null) {
            playerControlsController.ayswOptionSelectedEvent(currentVideo, videoPlayType, videoStartSource, CONTINUE);
        }

        getFragmentManager().popBackStack();

        if (endCardController != null && endCardController.hasTiles()) {
            endCardController.playNextVideo();
        } else {
            finishActivity();
        }
    }

    @Override
    public void stopWatching(){
        if(playerControlsController != null) {
            playerControlsController.ayswOptionSelectedEvent(currentVideo, videoPlayType, videoStartSource, BACK);
        }

        resetBingeCount();
        finish();
    }


    @Override
    public void showStillWatchingDialog() {
        StillWatchingDialogFragment stillWatchingDialogFragment = new StillWatchingDialogFragment();
        hideEndCardFragment();
        hideVideoPlayer();

        if(playerControlsController != null) {
            playerControlsController.ayswInFocusEvent(currentVideo, videoPlayType, videoStartSource);
        }

        getFragmentManager().beginTransaction()
                .replace(R.id.still_watching, stillWatchingDialogFragment, STILL_WATCHING)
                .hide(getFragmentManager().findFragmentById(R.id.playback_controls))
                .addToBackStack(null)
                .commit();
        getFragmentManager().executePendingTransactions();
    }

    @Override
    public void hideStillWatchingDialog() {
        if(videoPlayerContainer != null ) {
            RelativeLayout.LayoutParams endCardParams = (RelativeLayout.LayoutParams) videoPlayerContainer.getLayoutParams();
            endCardParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            endCardParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            endCardParams.setMargins(0, 0, 0, 0);
            videoPlayerContainer.setLayoutParams(endCardParams);
            videoPlayerContainer.setVisibility(View.INVISIBLE);
            videoPlayerContainer.setFocusable(false);
        }

        playerControlsEnabled = true;
        getFragmentManager().popBackStack();
    }

    @Override
    public void showErrorScreen(String analyticsMessage, ElementError embeddedErrorCode, String displayErrorCode) {
        ErrorScreenHelper.Builder errorScreenBuilder = isRetryTypeError(embeddedErrorCode) ? 
        	new ErrorScreenHelper.Builder().defaultTryAgainErrorScreen(this) :
        		new ErrorScreenHelper.Builder().defaultOkErrorScreen(this);
        
        errorScreenBuilder
		        .errorMessage(analyticsMessage)
		        .elementError(embeddedErrorCode)
		        .errorCode(displayErrorCode)
		        .build()
		        .showErrorScreen();
    }

    private void showNetworkError() {
           new ErrorScreenHelper.Builder().defaultOkErrorScreen(this)
           .errorMessage(messageHandler.getErrorMessageFor(MessageConfig.INTERNET_CONNECTION_UNAVAILABLE))
           .build()
           .showErrorScreen();
    }


    private boolean isRetryTypeError(ElementError embeddedErrorCode) {
    	return ErrorHelper.isRetryTypeError(embeddedErrorCode);
    }

    private void hideProgressBar() {
        View progressBar = findViewById(R.id.progress_bar);
        if(progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void stopCountDownTimer() {
        if(stillWatchingCountDownTimer != null) {
            stillWatchingCountDownTimer.stopTimer();
        }
    }

    private void removeCallbacks() {
        if(surfaceHolder != null) {
            surfaceHolder.removeCallback(surfaceHolderCallback);
        }
    }

    private void stopPlayback() {
        if(playerControlsController != null) {
            playerControlsController.stop();
        }

        if(videoPlayerViewController != null) {
            videoPlayerViewController.stop();
        }
    }

    @Override
    protected void onPause() {
        videoBingeCount = 0;
        stopCountDownTimer();

        stopPlayback();
        removeCallbacks();

        if(playerControlsController != null) {
            playerControlsController.endCountDownTimer();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(stillWatchingCountDownTimer == null) {
            stillWatchingCountDownTimer = new StillWatchingCountDownTimer();
        }
        stillWatchingCountDownTimer.startTimer();

        if (playerDestroyed) {
            Log.debug(TAG, "player was destroyed, so calling setupActivity again");
            setupActivity();
        }

        if(playerControlsController != null) {
            playerControlsController.restartCountDownTimer();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Video video = intent.getParcelableExtra(PLAY_EXTRA);
        setupActivityForDeeplink(video);
    }

    @Override
    protected void onDestroy() {
        Log.debug(TAG, "onDestroy");
        clearCurrentPlayer();
        playerDestroyed = true;

        super.onDestroy();
    }

    @Override
    public void onVisibleBehindCanceled() {
        if(playerControlsController != null) {
            playerControlsController.stop();
        }

        super.onVisibleBehindCanceled();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        if (playerControlsEnabled) {
            handled = playerControlsController != null && playerControlsController.onKeyDown(keyCode, event);
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    handled = true;
                    break;
                default:
                    // Do nothing.
                    break;
            }
        }

        return handled || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        boolean endCardKeyEvent = false;

        if (stillWatchingCountDownTimer != null) {
            stillWatchingCountDownTimer.restartTimer();
        }

        if (playerControlsEnabled) {
            handled = playerControlsController != null && playerControlsController.onKeyUp(keyCode, event);
        }

        if (endCardIsDisplayed) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if(videoPlayerContainer != null) {
                        videoPlayerContainer.requestFocus();
                    }
                    endCardKeyEvent = true;
                    break;
                default:
                    endCardKeyEvent = false;
                    break;
            }
        }

        return handled || endCardKeyEvent || super.onKeyUp(keyCode, event);
    }

    public void clearCurrentPlayer() {
        if(adsController != null) {
            adsController.onDestroy();
            adsController = null;
        }

        if(playerControlsController != null) {
            playerControlsController.destroy();
            playerControlsController = null;
        }

        if(endCardController != null) {
            endCardController = null;
        }

        if(endCardFragment != null) {
            if (endCardFragment.isVisible() || endCardFragment.isAdded()) {
                endCardFragment.onDestroy();
            }

            endCardFragment = null;
        }
    }

    private final class VideoClickedListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (endCardIsDisplayed) {
                returnToVideo();
            }
        }
    }

    private SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            Log.debug(TAG, "surfaceCreated called");
            if((BaseVideoPlayerActivity.this.surfaceHolder == surfaceHolder) && playerControlsController != null){
                Log.debug(TAG, "updating surfaceView");
                playerControlsController.updateSurfaceView(surfaceHolder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            Log.debug(TAG, "surfaceDestroyed");
        }
    };

}
