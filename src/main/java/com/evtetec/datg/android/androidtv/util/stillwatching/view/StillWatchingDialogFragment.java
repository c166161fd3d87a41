/*
 * Inflates the still-watching prompt and routes its two buttons to the hosting activity, which
 * must implement StillWatchingView.
 */
package com.evtetec.datg.android.androidtv.util.stillwatching.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtetec.datg.android.androidtv.R;

/**
 * The "are you still watching?" prompt: Continue plays on, Stop ends playback, each through the
 * hosting screen.
 */
public class StillWatchingDialogFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_still_watching, container, false);
        View continueButton = view.findViewById(R.id.still_watching_continue);
        // The activity is cast only when a button is pressed. A host that does not implement
        // StillWatchingView therefore fails with a ClassCastException at that moment, not at
        // attach.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StillWatchingView) getActivity()).continueWatching();
            }
        });
        view.findViewById(R.id.still_watching_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StillWatchingView) getActivity()).stopWatching();
            }
        });
        // Focus starts on Continue, so pressing the remote's select key keeps playing by default.
        continueButton.requestFocus();
        return view;
    }
}
