/*
 * Builds the confirmation view entirely from the hosting activity's intent, so whoever starts the
 * activity controls all text, the image and the OK label, and both buttons end the activity.
 */
package com.evtetec.datg.android.androidtv.common.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evtetec.datg.android.androidtv.R;

/**
 * The question inside ConfirmationActivity: its title, message and image from the intent extras;
 * the OK button answers RESULT_OK, cancel closes without it.
 */
public class ConfirmationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confirmation, container, false);
        // Reads extras from the host activity's intent rather than fragment arguments;
        // getStringExtra returns null for a key that was never put.
        Intent intent = getActivity().getIntent();
        ((TextView) view.findViewById(R.id.confirmation_title)).setText(intent.getStringExtra(ConfirmationActivity.CONFIRMATION_TITLE_KEY));
        ((TextView) view.findViewById(R.id.confirmation_message)).setText(intent.getStringExtra(ConfirmationActivity.CONFIRMATION_MESSAGE_KEY));
        String image = intent.getStringExtra(ConfirmationActivity.CONFIRMATION_IMAGE_KEY);
        // The image is optional: without that extra Glide is never called and the image view keeps
        // whatever its layout gives it.
        if (image != null) {
            Glide.with(getActivity()).load(image).into((ImageView) view.findViewById(R.id.confirmation_image));
        }

        Button ok = (Button) view.findViewById(R.id.confirmation_ok);
        // The extra holds a string resource id, not text; when it is absent the platform's own OK
        // string resource is used.
        ok.setText(intent.getIntExtra(ConfirmationActivity.CONFIRMATION_OK_ID_KEY, android.R.string.ok));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // OK is the only path that sets RESULT_OK, and it must be set before finish() so
                // the caller receives it.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
        view.findViewById(R.id.confirmation_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // Cancel finishes without setting a result, so the caller receives the default
                // RESULT_CANCELED.
                getActivity().finish();
            }
        });
        // Focus starts on OK so the first select press confirms.
        ok.requestFocus();
        return view;
    }
}
