/*
 * Builds the home screen's row list and forwards every focus and click to a HomeViewController,
 * which calls back into this fragment through the HomeView and TimeToLiveView methods. All rows
 * live in one ArrayObjectAdapter that the controller fills from the loaded Layout. The fragment
 * keeps that Layout and the last focused row so events can carry context, and the background
 * follows the focused tile via Glide. Sign-out and activation are started for a result, but only
 * the sign-out result is acted on here.
 */
package com.evtetec.datg.android.androidtv.home.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v17.leanback.app.h;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.OnItemViewSelectedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.activation.presenter.ActivationViewController;
import com.evtetec.datg.android.androidtv.activation.view.ActivationActivity;
import com.evtetec.datg.android.androidtv.allshows.AllShowsActivity;
import com.evtetec.datg.android.androidtv.common.view.ConfirmationActivity;
import com.evtetec.datg.android.androidtv.home.HomeViewController;
import com.evtetec.datg.android.androidtv.live.view.LiveActivity;
import com.evtetec.datg.android.androidtv.showdetails.view.ShowDetailsActivity;
import com.evtetec.datg.android.androidtv.util.ImageUtil;
import com.evtetec.datg.android.androidtv.util.LayoutUtil;
import com.evtetec.datg.android.androidtv.util.event.VideoEventInfo;
import com.evtetec.datg.android.androidtv.util.ttl.view.TimeToLiveDialogFragment;
import com.evtetec.datg.android.androidtv.util.ttl.view.TimeToLiveView;
import com.evtetec.datg.android.androidtv.videoplayer.view.BaseVideoPlayerActivity;
import com.evtetec.datg.android.androidtv.videoplayer.view.VideoPlayerActivity;
import com.evtetec.datg.nebula.pluto.model.Layout;
import com.evtetec.datg.nebula.pluto.model.Tile;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.novacorps.adobepass.AuthenticationStatus;

/**
 * The home screen: the menu layout's rows, the live row, Shows A to Z and Settings, driven by
 * HomeViewController; it also tells the user when their sign-in has expired.
 */
public class HomeFragment extends h implements HomeView, TimeToLiveView {

    /**
     * Fragment-manager tag for the time-to-live dialog shown in showTimeToLiveDialog.
     */
    private static final String TTL_DIALOG = "TTL_DIALOG";

    /**
     * Single adapter for all rows; onMenuLoaded clears and refills it, and its indexes are the row
     * positions passed to the controller.
     */
    private final ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
    private HomeViewController controller;
    /**
     * Null until the first onMenuLoaded, so events before the menu loads pass null to the
     * controller.
     */
    private Layout currentLayout;
    /**
     * Last row that held focus, compared by reference so focus events are sent only when focus
     * moves to a different row.
     */
    private Row focusedRow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAdapter(rowsAdapter);
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                // Requires every row in the adapter to be a ListRow for this cast; the row index
                // and in-row position are passed as the selection's coordinates.
                controller.onItemSelected(item, row, rowsAdapter.indexOf(row), LayoutUtil.getItemPositionInRow((ListRow) row, item));
                // Moving within one row repeats only the selection callback; e.g. stepping right
                // across row 2 sends its focus events once, on entering it.
                if (row != focusedRow) {
                    focusedRow = row;
                    controller.sendFocusEvents(row, currentLayout, rowsAdapter);
                }
                // Any item that is not a Tile clears the background so the previous tile's image
                // does not linger.
                if (item instanceof Tile) {
                    updateBackground((Tile) item);
                } else {
                    resetBackground();
                }
            }
        });
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                // The argument order differs from onItemSelected: here the in-row position comes
                // before the row index.
                controller.onItemClicked(item, row, currentLayout, LayoutUtil.getItemPositionInRow((ListRow) row, item), rowsAdapter.indexOf(row));
            }
        });
        // Created after the listeners are set but still inside onCreate, so it exists before any
        // selection or click can arrive.
        controller = new HomeViewController(this, this, getActivity());
        controller.initConfiguration();
        controller.requestBrowseLaneMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks sign-in on every return to this screen, e.g. after the activation or sign-out
        // screens close.
        controller.refreshAuthStatus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed sign-out is acted on; activation results and a cancelled confirmation
        // are ignored here.
        if (requestCode == ConfirmationActivity.SIGN_OUT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            controller.signOut();
        }
    }

    @Override
    public void onMenuLoaded(Layout layout, AuthenticationStatus authenticationStatus) {
        currentLayout = layout;
        // Clearing first makes a reload replace the rows rather than append to them; the
        // controller then rebuilds them from the layout's modules and the given sign-in status.
        rowsAdapter.clear();
        controller.addRowsFromLayoutModules(rowsAdapter, layout.getModules(), authenticationStatus);
    }

    @Override
    public void startLivePlayback(Object liveVideoData) {
        // The argument is not used; LiveActivity starts with no extras.
        startActivity(new Intent(getActivity(), LiveActivity.class));
    }

    @Override
    public void updateBackground(Tile heroTile) {
        // A tile without a background image clears the backdrop rather than leaving the last one
        // shown.
        String url = ImageUtil.getImageOfType(heroTile.getImages(), ImageUtil.TYPE_BACKGROUND);
        if (url == null) {
            resetBackground();
        } else {
            // Glide ties the load to this fragment's lifecycle and scales the image to fill the
            // view, cropping the overflow.
            Glide.with(this).load(url).centerCrop().into(background());
        }
    }

    @Override
    public void resetBackground() {
        // Cancelling the Glide request first keeps a pending load from setting an image after the
        // drawable is cleared.
        Glide.clear(background());
        background().setImageDrawable(null);
    }

    private ImageView background() {
        // Looked up on each call in the hosting activity's layout, not the fragment's own view, so
        // the activity must contain this id.
        return (ImageView) getActivity().findViewById(R.id.home_background);
    }

    @Override
    public void notifyRowAdapters() {
        // Rebinds every row so presenters redraw with the current state; e.g. with 5 rows this
        // notifies a range starting at 0 with count 5.
        rowsAdapter.notifyArrayItemRangeChanged(0, rowsAdapter.size());
    }

    @Override
    public void showAbout(String message, int subtitleFormat, int appName, String version, String year) {
        // subtitleFormat is a format string filled with the app name, version and year, in that
        // order; the OK button only dismisses.
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(subtitleFormat, getString(appName), version, year))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void showHelp(String message) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.settings_help)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void signOut(String mvpdName, String mvpdLogoUrl) {
        // The result comes back to onActivityResult under SIGN_OUT_REQUEST_CODE, where only
        // RESULT_OK triggers the controller's sign-out.
        startActivityForResult(new Intent(getActivity(), ConfirmationActivity.class)
                .putExtra(ConfirmationActivity.CONFIRMATION_TITLE_KEY, getString(R.string.settings_sign_out))
                .putExtra(ConfirmationActivity.CONFIRMATION_MESSAGE_KEY, getString(R.string.sign_out_message, mvpdName))
                .putExtra(ConfirmationActivity.CONFIRMATION_OK_ID_KEY, R.string.settings_sign_out)
                .putExtra(ConfirmationActivity.CONFIRMATION_IMAGE_KEY, mvpdLogoUrl),
                ConfirmationActivity.SIGN_OUT_REQUEST_CODE);
    }

    @Override
    public void startAllShowsActivity() {
        startActivity(new Intent(getActivity(), AllShowsActivity.class));
    }

    @Override
    public void startActivationActivity(ActivationViewController.DestinationScreen destinationScreen) {
        startActivationActivity(destinationScreen, null, null);
    }

    @Override
    public void startActivationActivity(ActivationViewController.DestinationScreen destinationScreen, Video video, VideoEventInfo videoEventInfo) {
        // Started for a result with ACTIVATION_REQUEST_CODE, though onActivityResult here ignores
        // that code.
        startActivityForResult(new Intent(getActivity(), ActivationActivity.class)
                .putExtra(ActivationActivity.DESTINATION_SCREEN_KEY, destinationScreen)
                .putExtra(ActivationActivity.DESTINATION_VIDEO_KEY, video)
                .putExtra(VideoEventInfo.VIDEO_EVENT_INFO, videoEventInfo), ActivationActivity.ACTIVATION_REQUEST_CODE);
    }

    @Override
    public void startVideoPlayerActivity(Video video, VideoEventInfo videoEventInfo) {
        startActivity(new Intent(getActivity(), VideoPlayerActivity.class)
                .putExtra(BaseVideoPlayerActivity.VIDEO_EXTRA, video)
                .putExtra(VideoEventInfo.VIDEO_EVENT_INFO, videoEventInfo));
    }

    @Override
    public void startShowDetailsActivity(String showId) {
        startActivity(new Intent(getActivity(), ShowDetailsActivity.class).putExtra(ShowDetailsActivity.SHOW_ID, showId));
    }

    @Override
    public void showTimeToLiveDialog(ActivationViewController.DestinationScreen destinationScreen, Video video, VideoEventInfo videoEventInfo) {
        // The target fragment is set so the dialog can reach this fragment; request code 0 is not
        // checked anywhere here.
        TimeToLiveDialogFragment dialog = TimeToLiveDialogFragment.Companion.newInstance(destinationScreen, video, videoEventInfo);
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), TTL_DIALOG);
    }

    @Override
    public void startActivation(ActivationViewController.DestinationScreen destinationScreen, Video video, VideoEventInfo videoEventInfo) {
        startActivationActivity(destinationScreen, video, videoEventInfo);
    }

    @Override
    public void continueWithoutActivation() {
        // The dialog closes itself; home stays as it is.
    }
}
