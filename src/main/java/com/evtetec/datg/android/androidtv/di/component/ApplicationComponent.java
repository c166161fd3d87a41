/*
 * Root singleton component built from three modules; its singleton bindings are shared by every
 * child component.
 */
package com.evtetec.datg.android.androidtv.di.component;

import com.evtetec.datg.android.androidtv.di.module.ApiProxyModule;
import com.evtetec.datg.android.androidtv.di.module.ApplicationModule;
import com.evtetec.datg.android.androidtv.di.module.MainActivityModule;
import com.evtetec.datg.android.androidtv.di.module.ServiceModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ApplicationModule.class, ApiProxyModule.class, ServiceModule.class})
public interface ApplicationComponent {

    // Each call creates a new child component from the given module, and that child can see all of
    // the parent's bindings.
    MainActivityComponent plus(MainActivityModule mainActivityModule);

}
