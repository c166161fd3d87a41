/*
 * Plays a live stream and handles the prompts around it. onCreate sets the layout, creates the
 * still-watching timer and calls setupActivity, which builds a LiveViewController from the
 * controls fragment, rating view, caption container and audio manager, then asks it for the live
 * layout. The controller calls back through the LiveView, StillWatchingView and TimeToLiveView
 * methods here to attach the surface, show errors, hide the progress bar and open dialogs. The
 * isBackgrounded flag links the lifecycle callbacks: leaving view stops the controller and sets
 * the flag, and onResume reads it to choose between rebuilding playback and only starting the
 * timer.
 */
package com.evtetec.datg.android.androidtv.live.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtetec.datg.android.androidtv.BaseActivity;
import com.evtetec.datg.android.androidtv.BrowseErrorActivity;
import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.activation.presenter.ActivationViewController;
import com.evtetec.datg.android.androidtv.activation.view.ActivationActivity;
import com.evtetec.datg.android.androidtv.common.view.TvRatingView;
import com.evtetec.datg.android.androidtv.error.ElementError;
import com.evtetec.datg.android.androidtv.error.ErrorHelper;
import com.evtetec.datg.android.androidtv.error.ErrorScreenHelper;
import com.evtetec.datg.android.androidtv.util.ViewUtil;
import com.evtetec.datg.android.androidtv.util.event.VideoEventInfo;
import com.evtetec.datg.android.androidtv.util.stillwatching.StillWatchingCountDownTimer;
import com.evtetec.datg.android.androidtv.util.stillwatching.view.StillWatchingDialogFragment;
import com.evtetec.datg.android.androidtv.util.stillwatching.view.StillWatchingView;
import com.evtetec.datg.android.androidtv.util.ttl.view.TimeToLiveDialogFragment;
import com.evtetec.datg.android.androidtv.util.ttl.view.TimeToLiveView;
import com.evtetec.datg.groot_old.Log;
import com.evtetec.datg.groot_old.event.VideoEvent;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.novacorps.player.factory.MediaPlayer;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseLiveActivity extends BaseActivity implements LiveView, StillWatchingView, TimeToLiveView {

    private static final String TAG = "LiveActivity";
    /**
     * Tag used both when adding the still-watching dialog and in onResume to check whether that
     * dialog is still showing.
     */
    private static final String STILL_WATCHING = "StillWatchingFragment";
    private static final String BACK = "back";
    private static final String CONTINUE = "continue";
    private static final String TTL_DIALOG = "TTL_DIALOG";

    /**
     * Stays null until setupActivity finds a LiveControlsView in the live_controls container, so
     * every use here and in LiveActivity checks it first; each setupActivity call replaces it with
     * a new controller.
     */
    protected LiveViewController liveViewController;
    private StillWatchingCountDownTimer stillWatchingCountDownTimer;

    /**
     * Set when playback was stopped because the screen left view, and cleared by onResume or by a
     * retry result from the error screen.
     */
    private boolean isBackgrounded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live);
        stillWatchingCountDownTimer = new StillWatchingCountDownTimer();
        setupActivity();
    }

    /**
     * Does nothing when the live_controls fragment is missing or is not a LiveControlsView, which
     * leaves liveViewController as it was. The progress bar shown here stays visible until the
     * controller calls hideProgressBar.
     */
    private void setupActivity() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.live_controls);
        if (fragment instanceof LiveControlsView) {
            TvRatingView ratingView = (TvRatingView) findViewById(R.id.tv_rating);
            RelativeLayout ccContainer = (RelativeLayout) findViewById(R.id.cc_container);

            ViewUtil.setVisibility(findViewById(R.id.progress_bar), View.VISIBLE);

            VideoEventInfo eventInfo = new VideoEventInfo();
            eventInfo.setInitiationType(VideoEvent.InitiationType.GENERAL_CLICK);

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            liveViewController =
                new LiveViewController(this, (LiveControlsView) fragment, ratingView, this, this,
                    ccContainer, eventInfo, audioManager);

            liveViewController.requestLiveLayout();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so views inflated by this activity go through
        // its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void setDisplay(MediaPlayer player) {
        SurfaceView view = (SurfaceView) findViewById(R.id.live_surface_view);
        // Without a surface or holder the player gets no display, and the failure is only logged.
        if (view != null && view.getHolder() != null) {
            player.setDisplay(view.getHolder());
        } else {
            Log.error(TAG, "No holder for surface view");
        }
    }

    @Override
    public void continueWatching() {
        if (liveViewController != null) {
            liveViewController.ayswOptionSelectedEvent(CONTINUE);
        }
        startTimer();
        hideStillWatchingDialog();
        setupActivity();
    }

    @Override
    public void stopWatching() {
        if (liveViewController != null) {
            liveViewController.ayswOptionSelectedEvent(BACK);
        }
        hideStillWatchingDialog();
        finish();
    }

    @Override
    public void startTimer() {
        if (stillWatchingCountDownTimer == null) {
            stillWatchingCountDownTimer = new StillWatchingCountDownTimer();
        }
        stillWatchingCountDownTimer.startTimer();
    }

    @Override
    public void showStillWatchingDialog() {
        // Only acts when the timer reports that the prompt is due; otherwise the call does
        // nothing.
        if (stillWatchingCountDownTimer != null && stillWatchingCountDownTimer.shouldPromptStillWatching()) {
            if (liveViewController != null) {
                liveViewController.ayswInFocusEvent();
                // Playback is stopped and torn down before the dialog appears, which is why
                // continueWatching must call setupActivity.
                liveViewController.stop();
                liveViewController.onDestroy();
            }
            // Adding the dialog and hiding the controls in one back-stack entry lets a single
            // popBackStack in hideStillWatchingDialog undo both.
            getFragmentManager().beginTransaction()
                .replace(R.id.still_watching, new StillWatchingDialogFragment(), STILL_WATCHING)
                .hide(getFragmentManager().findFragmentById(R.id.live_controls))
                .addToBackStack(null)
                .commit();
            // Running the transaction at once makes the dialog findable by its tag right away, as
            // onResume expects.
            getFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void hideStillWatchingDialog() {
        // Pops the most recent back-stack entry, which is the still-watching dialog when called
        // from continueWatching or stopWatching.
        getFragmentManager().popBackStack();
    }

    @Override
    protected void onDestroy() {
        if (liveViewController != null) {
            liveViewController.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onVisibleBehindCanceled() {
        // Visible-behind playback was revoked, so stop the stream
        onBackgroundedNotVisible();
        super.onVisibleBehindCanceled();
    }

    @Override
    protected void onStop() {
        // Called when the stream is backgrounded and not visible
        onBackgroundedNotVisible();

        // Stopping the timer keeps the prompt from coming due while the activity is not visible.
        if (stillWatchingCountDownTimer != null) {
            stillWatchingCountDownTimer.stopTimer();
        }

        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a background stop, playback is rebuilt only when no still-watching dialog awaits
        // an answer and the controller is absent or not playing. A resume without a prior stop,
        // such as the first one after onCreate, only starts the timer.
        if (isBackgrounded) {
            isBackgrounded = false;
            if (getFragmentManager().findFragmentByTag(STILL_WATCHING) == null
                    && (liveViewController == null || !liveViewController.isPlaying())) {
                setupActivity();
            }
        } else {
            startTimer();
        }
    }

    /**
     * Protected so that LiveActivity can call it when its visible-behind request fails.
     */
    protected void onBackgroundedNotVisible() {
        isBackgrounded = true;
        if (liveViewController != null) {
            liveViewController.stop();
        }
    }

    @Override
    public void showError(String message, ElementError elementError, String errorCode) {
        // Retry-type errors get a try-again screen and all others get an OK screen; both carry the
        // message, element error and code.
        ErrorScreenHelper.Builder errorScreenBuilder = ErrorHelper.isRetryTypeError(elementError)
                ? new ErrorScreenHelper.Builder().defaultTryAgainErrorScreen(this)
                : new ErrorScreenHelper.Builder().defaultOkErrorScreen(this);
        errorScreenBuilder
                .errorMessage(message)
                .elementError(elementError)
                .errorCode(errorCode)
                .build().showErrorScreen();
    }

    @Override
    public void showNetworkError(String message) {
        new ErrorScreenHelper.Builder().defaultOkErrorScreen(this)
                .errorMessage(message)
                .build().showErrorScreen();
    }

    @Override
    public void hideProgressBar() {
        View progressBar = findViewById(R.id.progress_bar);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 1001 are handled here: a close result finishes the
        // activity and a retry result rebuilds playback.
        if (requestCode != 1001) {
            return;
        }

        switch (resultCode) {
            case BrowseErrorActivity.RESULT_CLOSE:
                finish();
                break;
            case BrowseErrorActivity.RESULT_RETRY:
                // Playback is set up here, so onResume, which follows, must not set it up again.
                isBackgrounded = false;
                setupActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller sees each key press first, and the default handling runs only if the
        // controller is absent or does not consume it.
        return (liveViewController != null && liveViewController.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key release counts as user activity and restarts the still-watching countdown,
        // creating the timer if none exists.
        if (stillWatchingCountDownTimer != null) {
            stillWatchingCountDownTimer.restartTimer();
        } else {
            startTimer();
        }
        return (liveViewController != null && liveViewController.onKeyUp(keyCode, event)) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void showTimeToLiveDialog(ActivationViewController.DestinationScreen destinationScreen, Video video, VideoEventInfo vEventInfo) {
        // Any existing time-to-live dialog is removed in the same transaction so at most one is
        // shown, and the transaction joins the back stack so that popBackStack dismisses it.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment ttlDialogFragment = getFragmentManager().findFragmentByTag(TTL_DIALOG);
        if (ttlDialogFragment != null) {
            ft.remove(ttlDialogFragment);
        }
        ft.addToBackStack(null);
        TimeToLiveDialogFragment.Companion.newInstance(destinationScreen, video, vEventInfo)
                .show(ft, TTL_DIALOG);
        getFragmentManager().executePendingTransactions();
    }

    @Override
    public void startActivation(ActivationViewController.DestinationScreen destinationScreen, Video video, VideoEventInfo videoEventInfo) {
        Log.debug(TAG, "sign in option selected on ttl dialog, start activation workflow");
        // pop back stack the time to live dialog fragment.
        getFragmentManager().popBackStack();
        finish();

        Intent activationIntent = new Intent(getActivity(), ActivationActivity.class);
        activationIntent.putExtra("DESTINATION_SCREEN", destinationScreen);
        startActivityForResult(activationIntent, ActivationActivity.ACTIVATION_REQUEST_CODE);
    }

    @Override
    public void continueWithoutActivation() {
        getFragmentManager().popBackStack();
        finish();
    }
}
