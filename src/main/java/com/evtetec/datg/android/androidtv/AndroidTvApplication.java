/*
 * In onCreate, before any activity is created, builds the Dagger application component from an
 * ApplicationModule bound to this instance and sets Calligraphy's default font attribute. Screens
 * reach the component through get(context).getApplicationComponent() and add per-screen modules
 * with plus.
 */
package com.evtetec.datg.android.androidtv;

import android.app.Application;
import android.content.Context;

import com.evtetec.datg.android.androidtv.di.component.ApplicationComponent;
import com.evtetec.datg.android.androidtv.di.component.DaggerApplicationComponent;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The application: builds the application graph before any activity or receiver asks for it.
 */
public class AndroidTvApplication extends Application {

    private ApplicationComponent applicationComponent;

    public static AndroidTvApplication get(Context context) {
        // Casts the application context, so this only works when this class is the manifest's
        // application class; otherwise it throws ClassCastException.
        return (AndroidTvApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setFontAttrId(uk.co.chrisjenx.calligraphy.R.attr.fontPath)
                .build());
    }

    /**
     * Null until onCreate has run.
     */
    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }
}
