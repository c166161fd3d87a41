/*
 * Implements ActivationView for ActivationViewController. The fragment builds the controller once
 * its activity exists, and the controller calls back to draw the code, show errors and leave.
 * Leaving starts the destination screen, if there is one, forwarding extras from the intent that
 * opened ActivationActivity, and then finishes that activity with RESULT_OK. Destroying the
 * fragment stops the controller, which ends its streams.
 */
package com.evtetec.datg.android.androidtv.activation.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.activation.presenter.ActivationViewController;
import com.evtetec.datg.android.androidtv.auth.util.ActivationUtil;
import com.evtetec.datg.android.androidtv.error.ErrorScreenHelper;
import com.evtetec.datg.android.androidtv.live.view.LiveActivity;
import com.evtetec.datg.android.androidtv.videoplayer.view.BaseVideoPlayerActivity;
import com.evtetec.datg.android.androidtv.videoplayer.view.VideoPlayerActivity;

/**
 * The activation screen inside ActivationActivity: the step-one message, the registration code one
 * character a box, and a button for a new code.
 */
public class ActivationFragment extends Fragment implements ActivationView {

    /**
     * The same key names the event info in the incoming intent and in the player intent, so the
     * value passes through unchanged.
     */
    private static final String VIDEO_EVENT_INFO_KEY = "videoEventInfo";

    ActivationViewController controller;

    private TextView stepOneMessage;
    private LinearLayout code;
    private TextView codeMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activation, container, false);
        stepOneMessage = (TextView) view.findViewById(R.id.activation_step_one);
        code = (LinearLayout) view.findViewById(R.id.activation_code);
        codeMessage = (TextView) view.findViewById(R.id.activation_code_message);
        View refresh = view.findViewById(R.id.activation_refresh);
        refresh.setOnClickListener(new RefreshCodeClickListener(this));
        refresh.requestFocus();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here because the activity's intent carries the destination; a missing extra gives
        // null, which the controller treats as None.
        ActivationViewController.DestinationScreen destination = (ActivationViewController.DestinationScreen)
                getActivity().getIntent().getSerializableExtra(ActivationActivity.DESTINATION_SCREEN_KEY);
        controller = new ActivationViewController(this, getActivity(), destination);
        controller.start();
    }

    @Override
    public void onDestroy() {
        // The controller is null if the fragment is destroyed before onActivityCreated ran.
        if (controller != null) {
            controller.stop();
        }
        super.onDestroy();
    }

    @Override
    public void showCode(String deviceRegistrationCode) {
        // Clears earlier boxes first, so a refreshed code replaces the old one instead of being
        // appended.
        code.removeAllViews();
        for (char character : ActivationUtil.splitCode(deviceRegistrationCode)) {
            // Each character from splitCode gets its own box; inflate is passed false, so addView
            // attaches it afterward.
            TextView box = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.activation_code_character, code, false);
            box.setText(String.valueOf(character));
            code.addView(box);
        }
        codeMessage.setVisibility(View.GONE);
    }

    @Override
    public void showCodeUnavailableError(Throwable throwable) {
        // Removes any code on screen, so the error message stands alone.
        code.removeAllViews();
        codeMessage.setText(R.string.activation_code_unavailable);
        codeMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void goBackTo(ActivationViewController.DestinationScreen destinationScreen) {
        Activity activity = getActivity();
        Intent started = activity.getIntent();
        // VideoPlayer forwards the video and the event info from the launching intent; LiveTV
        // starts LiveActivity; None starts nothing. Every case then returns RESULT_OK and
        // finishes.
        if (destinationScreen == ActivationViewController.DestinationScreen.VideoPlayer) {
            Intent player = new Intent(activity, VideoPlayerActivity.class);
            player.putExtra(BaseVideoPlayerActivity.VIDEO_EXTRA, (Parcelable) started.getParcelableExtra(ActivationActivity.DESTINATION_VIDEO_KEY));
            player.putExtra(VIDEO_EVENT_INFO_KEY, (Parcelable) started.getParcelableExtra(VIDEO_EVENT_INFO_KEY));
            activity.startActivity(player);
        } else if (destinationScreen == ActivationViewController.DestinationScreen.LiveTV) {
            activity.startActivity(new Intent(activity, LiveActivity.class));
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void showInfoScreen(String message) {
        // The info screen answers with request code 1001, which closes ActivationActivity.
        new ErrorScreenHelper.Builder().defaultInfoScreen(getActivity())
                .errorMessage(message)
                .build()
                .showErrorScreen();
    }

    @Override
    public void showStepOneMessage(String message) {
        stepOneMessage.setText(message);
    }
}
