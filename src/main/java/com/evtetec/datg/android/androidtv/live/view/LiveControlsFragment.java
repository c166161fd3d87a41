/*
 * Builds the live playback overlay as a leanback row list: row 0 is a controls row whose only
 * action is a closed-caption toggle, and any later rows are schedule ListRows of cards. initialize
 * stores the controller and builds the rows, so it must run before the schedule and caption
 * methods that use them. addScheduleRow appends a schedule row of up to five cards with the
 * current video first, and updateScheduleRow refills that row in place. Action clicks go to the
 * controller, which also supplies the caption state and the affiliate logo. This fragment handles
 * two keys and reports the rest as unhandled.
 */
package com.evtetec.datg.android.androidtv.live.view;

import android.support.v17.leanback.app.PlaybackOverlayFragment;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.PlaybackControlsRowPresenter;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnActionClickedListener;
import android.support.v17.leanback.widget.PlaybackControlsRow;
import android.support.v17.leanback.widget.PresenterSelector;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.ClassPresenterSelector;
import android.support.v17.leanback.widget.ControlButtonPresenterSelector;
import android.view.KeyEvent;

import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.common.model.ScheduleCard;
import com.evtetec.datg.android.androidtv.common.presenter.SchedulePresenter;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.nebula.pluto.model.module.Schedule;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import java.util.List;

@Instrumented
public class LiveControlsFragment extends PlaybackOverlayFragment implements
        LiveControlsView, TraceFieldInterface {

    private static final String TAG = "LiveControlsFragment";

    public Trace _nr_trace;

    /**
     * Upper limit on the number of cards in a schedule row, counting the current-video card.
     */
    public static final int MAX_SIZE_OF_SCHEDULE_TILES = 5;

    private ArrayObjectAdapter rowsAdapter;
    private PlaybackControlsRow controlsRow;
    private LiveViewController liveViewController;
    private PlaybackControlsRow.ClosedCaptioningAction closedCaptioningAction;

    @Override
    public void initialize(LiveViewController liveViewController) {
        this.liveViewController = liveViewController;

        buildControls();
        updateClosedCaptionButtonState();
    }

    private void buildControls() {
        PlaybackControlsRowPresenter presenter = new PlaybackControlsRowPresenter();
        // Clicks on any action in this row are handled by the controller, not by the fragment.
        presenter.setOnActionClickedListener(new OnActionClickedListener() {
            @Override
            public void onActionClicked(android.support.v17.leanback.widget.Action action) {
                liveViewController.handleActionClick(action);
            }
        });

        // Maps each row class to its presenter so that one adapter can hold both the controls row
        // and the schedule rows.
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(PlaybackControlsRow.class, presenter);
        presenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter());

        rowsAdapter = new ArrayObjectAdapter(presenterSelector);

        // add controls row
        controlsRow = buildControlsRow();
        // Added first so it stays at index 0, which updateScheduleRow skips when it searches for
        // the schedule row.
        rowsAdapter.add(controlsRow);

        setAdapter(rowsAdapter);
    }

    private PlaybackControlsRow buildControlsRow() {
        ControlButtonPresenterSelector secondaryPresenter = new ControlButtonPresenterSelector();
        PlaybackControlsRow row = new PlaybackControlsRow();

        ArrayObjectAdapter secondaryAdapter = buildSecondaryActions(secondaryPresenter);

        // No primary actions are set, so the caption action in the secondary adapter is the row's
        // only control.
        row.setPrimaryActionsAdapter((ObjectAdapter) null);
        row.setSecondaryActionsAdapter(secondaryAdapter);

        return row;
    }

    private ArrayObjectAdapter buildSecondaryActions(PresenterSelector presenter) {
        // Kept in a field so updateClosedCaptionButtonState can change its index and find it in
        // the secondary adapter.
        closedCaptioningAction = new PlaybackControlsRow.ClosedCaptioningAction(getActivity());

        ArrayObjectAdapter secondaryAdapter =
                new ArrayObjectAdapter(presenter);
        secondaryAdapter.add(closedCaptioningAction);

        return secondaryAdapter;
    }

    @Override
    public void updateScheduleRow(Schedule schedule) {
        // A null video list leaves the row untouched.
        List<Video> videos = schedule.getVideos();
        if (videos != null) {
            // Every row except the first is a ListRow; row 0 is the controls row (a PlaybackControlsRow).
            for (int i = 1; i < rowsAdapter.size(); i++) {
                ListRow listRow = (ListRow) rowsAdapter.get(i);
                // The schedule row is found by its header text matching the schedule string; the
                // first match is cleared and refilled, and if there is no match nothing is added.
                if (listRow.getHeaderItem().getName().equals(getActivity().getString(R.string.schedule))) {
                    ArrayObjectAdapter schedAdapter = (ArrayObjectAdapter) listRow.getAdapter();
                    schedAdapter.clear();
                    addSchedules(schedule, videos, schedAdapter);
                    return;
                }
            }
        }
    }

    private void addSchedules(Schedule schedule, List<Video> videos, ArrayObjectAdapter adapter) {
        String affiliateLogo = liveViewController.getAffiliateLogo();
        // The current video always takes the first card, flagged true, even when the video list is
        // empty.
        adapter.add(new ScheduleCard(schedule.getCurrentVideo(), true, affiliateLogo));

        for (Video video : videos) {
            // Videos already shown are skipped, so the current video is not repeated if it also
            // appears in the list.
            if (videoInAdapter(adapter, video)) {
                continue;
            }
            adapter.add(new ScheduleCard(video, false, affiliateLogo));
            // Example: a current video plus ten distinct list videos gives the current card and
            // the first four list cards, five in all.
            if (adapter.size() == MAX_SIZE_OF_SCHEDULE_TILES) {
                break;
            }
        }
    }

    private boolean videoInAdapter(ArrayObjectAdapter adapter, Video video) {
        for (Object objColl : adapter.unmodifiableList()) {
            ScheduleCard card = (ScheduleCard) objColl;
            // Compares references, so an equal but separate Video object counts as new.
            if (card.getVideo() == video) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void addScheduleRow(Schedule schedule) {
        List<Video> videos = schedule.getVideos();
        if (videos != null) {
            SchedulePresenter cardPresenter = new SchedulePresenter();
            ArrayObjectAdapter schedAdapter = new ArrayObjectAdapter(cardPresenter);

            addSchedules(schedule, videos, schedAdapter);
            if (schedAdapter.size() > 0) {
                HeaderItem headerItem = new HeaderItem(getActivity().getString(R.string.schedule));
                rowsAdapter.add(new ListRow(headerItem, schedAdapter));
            }
        }
    }

    private void updateClosedCaptionButtonState() {
        // Before initialize sets the controller this does nothing; after that it sets ON or OFF
        // from the controller and redraws only that button.
        if (liveViewController != null) {
            boolean ccVisible = liveViewController.isClosedCaptionEnabled();
            closedCaptioningAction.setIndex(ccVisible ? PlaybackControlsRow.ClosedCaptioningAction.ON : PlaybackControlsRow.ClosedCaptioningAction.OFF);
            notifyActionChanged(closedCaptioningAction);
        }
    }

    private void notifyActionChanged(PlaybackControlsRow.MultiAction action) {
        // indexOf returns -1 when the action is not in the adapter, and in that case nothing is
        // notified.
        int index = getSecondaryActionsAdapter().indexOf(action);
        if (index >= 0) {
            getSecondaryActionsAdapter().notifyArrayItemRangeChanged(index, 1);
        }
    }

    private ArrayObjectAdapter getSecondaryActionsAdapter() {
        return (ArrayObjectAdapter) controlsRow.getSecondaryActionsAdapter();
    }

    @Override
    public void showClosedCaptionMenu() {
        // The button is synced first so it matches the current state, and the overlay fades out
        // once the controller has opened the menu.
        updateClosedCaptionButtonState();
        if (liveViewController != null) {
            liveViewController.showClosedCaptionMenu();
            fadeOut();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // D-pad down brings the overlay back via tickle and is consumed; other keys return false
        // so the caller can handle them.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                tickle();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The captions key opens the caption menu on release.
            case KeyEvent.KEYCODE_CAPTIONS:
                showClosedCaptionMenu();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
