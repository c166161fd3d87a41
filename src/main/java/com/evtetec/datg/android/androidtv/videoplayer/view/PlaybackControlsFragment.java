/*
 * Leanback overlay fragment that draws the player's control row and routes remote keys, button
 * clicks and playback callbacks between a PlayerControlsController and the hosting VideoPlayerView
 * activity. initialize must come first: it stores the controller and builds the row adapter and
 * the primary and secondary actions that later updates write into. The controller drives the view
 * through the PlayerControlsView methods, while key and click handlers call the controller and
 * then refresh the affected button through notifyActionChanged. Stop, completion and countdown end
 * all hand off to the activity's next end-card video.
 */
package com.evtetec.datg.android.androidtv.videoplayer.view;

import android.app.Activity;
import android.content.Context;
import android.support.v17.leanback.app.PlaybackOverlayFragment;
import android.support.v17.leanback.widget.OnActionClickedListener;
import android.support.v17.leanback.widget.OnItemViewSelectedListener;
import android.support.v17.leanback.widget.Action;
import android.support.v17.leanback.widget.PlaybackControlsRow;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.PresenterSelector;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.ClassPresenterSelector;
import android.support.v17.leanback.widget.ControlButtonPresenterSelector;
import android.support.v17.leanback.widget.t;
import android.support.v17.leanback.widget.u;
import android.view.KeyEvent;

import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.videoplayer.PlayerControlsController;
import com.evtetec.datg.android.androidtv.videoplayer.presenter.DescriptionPresenter;
import com.evtetec.datg.groot_old.event.VideoEvent;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

@Instrumented
public class PlaybackControlsFragment extends PlaybackOverlayFragment implements PlayerControlsView, TraceFieldInterface {

    // Keycode and trackers for media button interaction
    private static final String KEYCODE_MEDIA_PLAY_NAME = "keycode_media_play";
    /**
     * Labels passed to controller.trackClick together with a VideoEvent.Type to identify which key
     * produced the tracked event.
     */
    private static final String KEYCODE_MEDIA_PAUSE_NAME = "keycode_media_pause";
    private static final String KEYCODE_MEDIA_STOP_NAME = "keycode_media_stop";
    private static final String KEYCODE_DPAD_CENTER_NAME = "keycode_dpad_center";
    private static final String KEYCODE_MEDIA_REWIND_NAME = "keycode_media_rewind";
    private static final String KEYCODE_MEDIA_FAST_FORWARD_NAME = "keycode_media_fast_forward";
    private static final String KEYCODE_MEDIA_PREVIOUS_NAME = "keycode_media_previous";
    private static final String KEYCODE_MEDIA_NEXT_NAME = "keycode_media_next";

    public Trace _nr_trace;

    /**
     * Holds the single controls row at position 0; onReady redraws that position after updating
     * the scrubber.
     */
    private ArrayObjectAdapter rowsAdapter;
    /**
     * Kept as a field so state changes can find this same instance by indexOf in the primary
     * adapter; null until buildControls runs.
     */
    private PlaybackControlsRow.PlayPauseAction playPauseAction;
    private PlaybackControlsRow.ClosedCaptioningAction closedCaptioningAction;
    /**
     * Built by buildControlsRow; the adapter getters cast its action adapters back to
     * ArrayObjectAdapter, and the time methods read and write through it.
     */
    private t controlsRow;
    /**
     * The hosting activity, cast in onAttach; a host that does not implement VideoPlayerView fails
     * there with ClassCastException.
     */
    private VideoPlayerView videoPlayerView;
    /**
     * Null until initialize; most playback helpers check it and do nothing while it is unset.
     */
    private PlayerControlsController controller;

    // Currently selected action in the playback fragment
    private Action selectedAction;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only Activity contexts are cast, so any other context leaves videoPlayerView unset.
        if (context instanceof Activity) {
            videoPlayerView = (VideoPlayerView) context;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This overload casts without a type check, so the activity must implement
        // VideoPlayerView.
        videoPlayerView = (VideoPlayerView) activity;
    }

    /**
     * This method builds the playback controls overlay and adds it to the Playback Controls Fragment
     *
     * @param video
     */
    private void buildControls(Video video) {
        // The description presenter is wrapped in u, which is registered below for
        // PlaybackControlsRow rows and receives the click listener.
        u playbackDescriptionPresenter = new u(
                new DescriptionPresenter(getActivity()));
        playbackDescriptionPresenter.a(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.playback_controls));

        // Selection changes record the focused Action in selectedAction for getSelectedAction.
        setOnItemViewSelectedListener(itemViewSelectedListener);

        playbackDescriptionPresenter.setOnActionClickedListener(actionClickedListener);

        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(PlaybackControlsRow.class, playbackDescriptionPresenter);
        rowsAdapter = new ArrayObjectAdapter(presenterSelector);

        // controlsRow must be assigned before the adapter is installed, because later state
        // updates reach the actions only through it.
        controlsRow = buildControlsRow(video);
        rowsAdapter.add(controlsRow);
        setAdapter(rowsAdapter);
    }

    private t buildControlsRow(Video video) {
        t playbackControlsRow = new t(video);
        // Both action adapters share one ControlButtonPresenterSelector.
        ControlButtonPresenterSelector actionPresenterSelector = new ControlButtonPresenterSelector();
        playbackControlsRow.setPrimaryActionsAdapter(buildPrimaryActions(actionPresenterSelector));
        playbackControlsRow.setSecondaryActionsAdapter(buildSecondaryActions(actionPresenterSelector));
        return playbackControlsRow;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts playback if the controller exists and reports not playing, then
        // flips the play/pause icon.
        resumePlayback();
    }

    /**
     * Builds the primary (center) buttons which are Fast Forward, Play / Pause and Rewind.
     *
     * @param presenterSelector
     * @return
     */
    private ArrayObjectAdapter buildPrimaryActions(PresenterSelector presenterSelector) {
        // Rewind, play/pause and fast-forward land at indices 0, 1 and 2 of this adapter.
        playPauseAction = new PlaybackControlsRow.PlayPauseAction(getActivity());
        ArrayObjectAdapter primaryActionsAdapter = new ArrayObjectAdapter(presenterSelector);

        // Adapter order fixes the on-screen order: RewindAction, then play/pause, then FastForwardAction.
        primaryActionsAdapter.add(new PlaybackControlsRow.RewindAction(getActivity()));
        primaryActionsAdapter.add(playPauseAction);
        primaryActionsAdapter.add(new PlaybackControlsRow.FastForwardAction(getActivity()));
        return primaryActionsAdapter;
    }

    /**
     * Builds the secondary (right side) buttons which are Closed Captions
     *
     * @param presenterSelector
     * @return
     */
    private ArrayObjectAdapter buildSecondaryActions(PresenterSelector presenterSelector) {
        // Stored so updateClosedCaptionButtonState can set ON or OFF on this exact instance, which
        // sits at index 0 of the secondary adapter.
        closedCaptioningAction = new PlaybackControlsRow.ClosedCaptioningAction(getActivity());
        ArrayObjectAdapter secondaryActionsAdapter = new ArrayObjectAdapter(presenterSelector);
        secondaryActionsAdapter.add(closedCaptioningAction);
        return secondaryActionsAdapter;
    }

    private void resumePlayback() {
        // Does nothing when already playing, so the toggle in updatePlayPauseButtonState runs only
        // on a real state change and the icon stays in step.
        if (controller != null && !controller.isPlaying()) {
            controller.startPlayer();
            updatePlayPauseButtonState();
        }
    }

    /**
     * Pause the playback
     */
    private void pausePlayback() {
        // Same guard as resumePlayback: the icon flips only if playback was actually running.
        if (controller != null && controller.isPlaying()) {
            controller.pause();
            updatePlayPauseButtonState();
        }
    }

    /**
     * Toggle the Playback
     */
    private void togglePlayback() {
        if (controller != null) {
            // Tracking follows the state before the toggle: if playing, a pause is tracked;
            // otherwise a play.
            if (controller.isPlaying()) {
                controller.pause();
                controller.trackClick(KEYCODE_MEDIA_PAUSE_NAME, VideoEvent.Type.PLAYBACK_PAUSE);
            } else {
                controller.startPlayer();
                controller.trackClick(KEYCODE_MEDIA_PLAY_NAME, VideoEvent.Type.PLAYBACK_EVENT);
            }
            // The icon flips once after either branch.
            updatePlayPauseButtonState();
        }
    }

    /**
     * Update the state of the Play / Pause button of the control fragment.
     */
    private void updatePlayPauseButtonState() {
        if (playPauseAction != null) {
            // nextIndex cycles the action's two states, so each call swaps play and pause icons;
            // it relies on the icon already matching the previous playback state.
            playPauseAction.nextIndex();
            notifyActionChanged(playPauseAction);
        }
    }

    /**
     * Set state of the Play / Pause button to either Play or Pause icon.
     */
    @Override
    public void setPlayPauseButtonState(int playPauseButtonState) {
        if (playPauseAction != null) {
            // Sets an explicit index such as PlayPauseAction.PLAY or PAUSE rather than toggling,
            // so it can correct the icon regardless of its current state.
            playPauseAction.setIndex(playPauseButtonState);
            notifyActionChanged(playPauseAction);
        }
    }

    @Override
    public void syncPlayPauseButtonState(boolean isPlaying) {
        // While playing the button shows PAUSE, the action a press would take; when stopped it
        // shows PLAY.
        if (isPlaying) {
            playPauseAction.setIndex(PlaybackControlsRow.PlayPauseAction.PAUSE);
            notifyActionChanged(playPauseAction);
        } else {
            playPauseAction.setIndex(PlaybackControlsRow.PlayPauseAction.PLAY);
            notifyActionChanged(playPauseAction);
        }
    }

    @Override
    public void showClosedCaptionMenu() {
        // The caption button is refreshed from the controller before its menu opens, and the
        // overlay then fades out via fadeOut.
        updateClosedCaptionButtonState();
        if (controller != null) {
            controller.showClosedCaptionMenu();
            fadeOut();
        }
    }

    private void stopPlayback() {
        // Stops the controller, then moves the host to its next end-card video; each step is
        // skipped if its target is null.
        if (controller != null) {
            controller.stop();
        }

        if (videoPlayerView != null) {
            videoPlayerView.nextEndCardVideo();
        }
    }

    @Override
    public void countDownFinishedStartNext() {
        // Called when the end-card countdown ends; the same hand-off as stopPlayback but without
        // stopping the controller.
        if (videoPlayerView != null) {
            videoPlayerView.nextEndCardVideo();
        }
    }

    @Override
    public boolean hasEndCardTiles() {
        // False while not attached to a VideoPlayerView.
        return videoPlayerView != null && videoPlayerView.hasEndCardTiles();
    }

    /**
     * Notifies the bearer that an action has changed for a particular action object in the playback
     * controls fragment. This is used to keep the graphical display in sync with the playback state.
     *
     * @param action
     */
    private void notifyActionChanged(PlaybackControlsRow.MultiAction action) {
        // Searches the primary actions first, then the secondary; an action in neither is ignored.
        // Example: playPauseAction is at index 1 of the primary adapter, so only item 1 is
        // redrawn.
        int index = getPrimaryActionsAdapter().indexOf(action);
        if (index >= 0) {
            getPrimaryActionsAdapter().notifyArrayItemRangeChanged(index, 1);
        } else {
            index = getSecondaryActionsAdapter().indexOf(action);
            if (index >= 0) {
                getSecondaryActionsAdapter().notifyArrayItemRangeChanged(index, 1);
            }
        }
    }

    private ArrayObjectAdapter getPrimaryActionsAdapter() {
        // The cast holds because buildControlsRow installs ArrayObjectAdapters; controlsRow must
        // already be built.
        return (ArrayObjectAdapter) controlsRow.getPrimaryActionsAdapter();
    }

    private ArrayObjectAdapter getSecondaryActionsAdapter() {
        return (ArrayObjectAdapter) controlsRow.getSecondaryActionsAdapter();
    }

    private void updateClosedCaptionButtonState() {
        if (controller != null) {
            boolean isClosedCaptionEnabled = controller.isClosedCaptionEnabled();
            // Maps the controller's flag to ClosedCaptioningAction.ON or OFF;
            // closedCaptioningAction is created in buildControls, so this expects initialize to
            // have run.
            closedCaptioningAction.setIndex(isClosedCaptionEnabled ? PlaybackControlsRow.ClosedCaptioningAction.ON : PlaybackControlsRow.ClosedCaptioningAction.OFF);
            notifyActionChanged(closedCaptioningAction);
        }
    }

    @Override
    public void updateCountDownTimer(int seconds) {
        if (videoPlayerView != null) {
            // Passes the countdown seconds through to the host activity, if attached.
            videoPlayerView.updateCountDownTimer(seconds);
        }
    }

    @Override
    public void initialize(PlayerControlsController controller, Video video) {
        // The controller is stored before the controls are built, so every listener wired in
        // buildControls can reach it.
        this.controller = controller;
        buildControls(video);
    }

    @Override
    public void onReady(int duration, float[] adMarkers) {
        // Sets the state for the Play / Pause button on this view
        if (controller != null) {
            // Order matters: start the controller, mark the button with PlayPauseAction.PAUSE, then refresh
            // captions, the scrubber and the row.
            controller.start();
            // The index is set without notifyActionChanged; the row refresh at the end of this
            // method is the only notification.
            if (playPauseAction != null) {
                playPauseAction.setIndex(PlaybackControlsRow.PlayPauseAction.PAUSE);
            }
            // The caption button is set from the controller's current state.
            updateClosedCaptionButtonState();

            // Update the scrubber
            if (controlsRow != null) {
                controlsRow.a(adMarkers);
                // The scrubber restarts at 0 and takes duration as its total.
                controlsRow.setCurrentTime(0);
                controlsRow.setTotalTime(duration);
            }
            if (rowsAdapter != null) {
                // Position 0 is the only row, so this redraws the controls row with the new times
                // and button state.
                rowsAdapter.notifyArrayItemRangeChanged(0, 1);
            }
        }
    }

    @Override
    public void onComplete() {
        // Completion stops the controller and moves on to the next end-card video.
        stopPlayback();
    }

    @Override
    public void setBufferedProgress(int progress) {
        // Uses controlsRow directly, so it expects buildControls to have run.
        controlsRow.setBufferedProgress(progress);
    }

    @Override
    public int getCurrentTime() {
        // Returns 0 until the controls row exists.
        return controlsRow != null ? controlsRow.getCurrentTime() : 0;
    }

    @Override
    public void setCurrentTime(int millis) {
        if (controlsRow != null) {
            controlsRow.setCurrentTime(millis);
        }
    }

    @Override
    public void showPlayerControls() {
        // tickle fades the overlay back in, or restarts its fade-out timer if it is already
        // showing.
        tickle();
    }

    @Override
    public Action getSelectedAction() {
        // The last Action focused in the row; null until an action gains focus.
        return selectedAction;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only rewind, fast-forward and D-pad center are consumed on key down, each press or
        // repeat going to startOrContinueScrubbing with its keycode; other keys return false for
        // the caller to handle.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:   // Fast Forward
            case KeyEvent.KEYCODE_MEDIA_REWIND:         // Rewind
            case KeyEvent.KEYCODE_DPAD_CENTER:
                controller.startOrContinueScrubbing(keyCode);
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Starts as consumed; only the default case returns false.
        boolean result = true;
        switch (keyCode) {
            // Key up on a scrubbing key tracks a SEEK event and then ends the scrub begun in
            // onKeyDown.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                controller.trackClick(KEYCODE_DPAD_CENTER_NAME, VideoEvent.Type.SEEK);
                controller.onRewindFastForwardRelease(keyCode);
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                    controller.trackClick(KEYCODE_MEDIA_REWIND_NAME, VideoEvent.Type.SEEK);
                } else {
                    controller.trackClick(KEYCODE_MEDIA_FAST_FORWARD_NAME, VideoEvent.Type.SEEK);
                }

                controller.onRewindFastForwardRelease(keyCode);
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // Toggles playback, then shows the overlay so the new icon is visible.
                togglePlayback();
                showPlayerControls();
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                // Play and pause are tracked before the state check, so a press is tracked even
                // when playback is already in that state and resumePlayback or pausePlayback does
                // nothing.
                controller.trackClick(KEYCODE_MEDIA_PLAY_NAME, VideoEvent.Type.PLAYBACK_EVENT);
                resumePlayback();
                showPlayerControls();
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                controller.trackClick(KEYCODE_MEDIA_PAUSE_NAME, VideoEvent.Type.PLAYBACK_PAUSE);
                pausePlayback();
                showPlayerControls();
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                // Stop tracks the press and hands off to the next end-card video without showing
                // the controls.
                controller.trackClick(KEYCODE_MEDIA_STOP_NAME, VideoEvent.Type.PLAYBACK_STOP);
                stopPlayback();
                break;
            case KeyEvent.KEYCODE_CAPTIONS:
                showClosedCaptionMenu();
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Listener for clicks on the playback control actions
     */
    private final OnActionClickedListener actionClickedListener = new OnActionClickedListener() {
        @Override
        public void onActionClicked(Action action) {
            // The controller handles the click first; only when it returns false does a
            // MultiAction advance to its next state locally, such as the caption button swapping
            // between its states.
            if (!controller.handleActionClick(action)) {
                if (action instanceof PlaybackControlsRow.MultiAction) {
                    PlaybackControlsRow.MultiAction multiAction = (PlaybackControlsRow.MultiAction) action;
                    multiAction.nextIndex();
                    notifyActionChanged(multiAction);
                }
            }
        }
    };

    private final OnItemViewSelectedListener itemViewSelectedListener = new OnItemViewSelectedListener() {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Selections that are not Actions leave selectedAction unchanged.
            if (item instanceof Action) {

                // Remember the last selected action
                selectedAction = (Action) item;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Reports start and stop of this fragment to ApplicationStateMonitor after the framework
        // callbacks run.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
