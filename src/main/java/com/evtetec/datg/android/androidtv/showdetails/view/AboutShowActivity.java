/*
 * Activity that only shows the fragment_about layout, with its base context wrapped by Calligraphy
 * so custom fonts reach its views. The string keys are package-visible for use by other classes in
 * this package; this class does not read them.
 */
package com.evtetec.datg.android.androidtv.showdetails.view;

import android.content.Context;
import android.os.Bundle;

import com.evtetec.datg.android.androidtv.BaseActivity;
import com.evtetec.datg.android.androidtv.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AboutShowActivity extends BaseActivity {

    static final String TITLE = "TITLE";
    static final String ABOUT = "ABOUT";
    static final String THEME = "THEME";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_about);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrap happens in attachBaseContext, before onCreate, so the views inflated by
        // setContentView already go through the wrapped context.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
