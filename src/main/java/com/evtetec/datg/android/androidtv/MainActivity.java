/*
 * Home screen that injects itself from a per-screen subcomponent (the application component plus
 * MainActivityModule), then inflates its layout, with Calligraphy wrapping its context for fonts.
 */
package com.evtetec.datg.android.androidtv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evtetec.datg.android.androidtv.di.module.MainActivityModule;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The home screen, opened when start-up has finished.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs AndroidTvApplication.onCreate to have built the component; injection runs before
        // setContentView, so injected fields are already set when the layout is inflated.
        AndroidTvApplication.get(this).getApplicationComponent().plus(new MainActivityModule()).inject(this);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
