/*
 * Hosts the activation screen: it inflates the activation layout, wraps its context for
 * Calligraphy font handling, and closes itself when a child started with request code 1001
 * returns.
 */
package com.evtetec.datg.android.androidtv.activation.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evtetec.datg.android.androidtv.BaseActivity;
import com.evtetec.datg.android.androidtv.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivationActivity extends BaseActivity {
    /**
     * These constants are public for other classes; this activity reads none of them itself.
     */
    public static final int ACTIVATION_REQUEST_CODE = 1000;
    public static final String DESTINATION_SCREEN_KEY = "DESTINATION_SCREEN";
    public static final String DESTINATION_VIDEO_KEY = "DESTINATION_VIDEO";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1001 finishes the activity, whatever the result code, and every other
        // result is ignored.
        if (1001 == requestCode) {
            finish();
        }
    }
}
