package com.evtetec.datg.android.androidtv.di.module;

/**
 * Module of the activity subcomponent; it adds no bindings of its own.
 */
@dagger.Module
public class MainActivityModule {
}
