/*
 * Shows the confirmation screen by inflating its layout in an activity whose base context is
 * wrapped by Calligraphy, so the layout's font settings take effect. The class also publishes four
 * intent-extra key strings and a sign-out request code as public constants.
 */
package com.evtetec.datg.android.androidtv.common.view;

import android.content.Context;
import android.os.Bundle;

import com.evtetec.datg.android.androidtv.BaseActivity;
import com.evtetec.datg.android.androidtv.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ConfirmationActivity extends BaseActivity {

    public static final String CONFIRMATION_TITLE_KEY = "CONFIRMATION_TITLE";
    public static final String CONFIRMATION_MESSAGE_KEY = "CONFIRMATION_MESSAGE";
    public static final String CONFIRMATION_OK_ID_KEY = "CONFIRMATION_OK_ID";
    public static final String CONFIRMATION_IMAGE_KEY = "CONFIRMATION_IMAGE";

    public static final int SIGN_OUT_REQUEST_CODE = 1005;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the wrapped context is already in place when
        // setContentView inflates the layout.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
