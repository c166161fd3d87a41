/*
 * Child component of ApplicationComponent, obtained from its plus method, that field-injects
 * activities, controllers, presenters and helpers. Each inject method fills the target's injected
 * fields from the parent's singleton bindings and from MainActivityModule. Activity-scoped objects
 * are shared only among targets injected by the same component instance.
 */
package com.evtetec.datg.android.androidtv.di.component;

import com.evtetec.datg.android.androidtv.MainActivity;
import com.evtetec.datg.android.androidtv.SplashScreenActivity;
import com.evtetec.datg.android.androidtv.activation.presenter.ActivationViewController;
import com.evtetec.datg.android.androidtv.ads.view.AdsController;
import com.evtetec.datg.android.androidtv.allshows.AllShowsViewController;
import com.evtetec.datg.android.androidtv.closedcaption.ClosedCaptionController;
import com.evtetec.datg.android.androidtv.common.VideoTileHelper;
import com.evtetec.datg.android.androidtv.common.presenter.ScheduleUnavailablePresenter;
import com.evtetec.datg.android.androidtv.deeplinking.AmazonCapabilityReceiver;
import com.evtetec.datg.android.androidtv.deeplinking.DeeplinkHandler;
import com.evtetec.datg.android.androidtv.di.ActivityScope;
import com.evtetec.datg.android.androidtv.di.module.MainActivityModule;
import com.evtetec.datg.android.androidtv.endcard.EndCardController;
import com.evtetec.datg.android.androidtv.home.BrowseLaneHelper;
import com.evtetec.datg.android.androidtv.home.HomeViewController;
import com.evtetec.datg.android.androidtv.home.presenter.MenuTilePresenter;
import com.evtetec.datg.android.androidtv.live.view.LiveViewController;
import com.evtetec.datg.android.androidtv.showdetails.ShowDetailsViewController;
import com.evtetec.datg.android.androidtv.startup.SplashScreenController;
import com.evtetec.datg.android.androidtv.util.event.EventFactory;
import com.evtetec.datg.android.androidtv.videoplayer.PlayerControlsController;
import com.evtetec.datg.android.androidtv.videoplayer.VideoPlayerViewController;
import com.evtetec.datg.android.androidtv.videoplayer.presenter.DescriptionPresenter;
import com.evtetec.datg.android.androidtv.videoplayer.view.BaseVideoPlayerActivity;

import dagger.Subcomponent;

/**
 * A subcomponent cannot reuse its parent's Singleton scope, so bindings in MainActivityModule must
 * be unscoped or marked ActivityScope.
 */
@ActivityScope
@Subcomponent(modules = {
        MainActivityModule.class
})
public interface MainActivityComponent {
    // The overload is chosen by the argument's static type. Only fields of that type and its
    // superclasses are filled, not fields a subclass adds.
    void inject(MainActivity target);

    void inject(SplashScreenActivity target);

    void inject(ActivationViewController target);

    void inject(AdsController target);

    void inject(AllShowsViewController target);

    void inject(ClosedCaptionController target);

    void inject(VideoTileHelper target);

    void inject(ScheduleUnavailablePresenter target);

    // For the receiver this sets deeplinking and authenticationManager through
    // AmazonCapabilityReceiver_MembersInjector, and both values are the parent's singletons.
    void inject(AmazonCapabilityReceiver target);

    // The graph's DeeplinkHandler is built by ApplicationModule; this method only fills injected
    // fields on whatever instance is passed in.
    void inject(DeeplinkHandler target);

    void inject(EndCardController target);

    void inject(BrowseLaneHelper target);

    void inject(HomeViewController target);

    void inject(MenuTilePresenter target);

    void inject(LiveViewController target);

    void inject(ShowDetailsViewController target);

    void inject(SplashScreenController target);

    void inject(EventFactory target);

    void inject(PlayerControlsController target);

    void inject(VideoPlayerViewController target);

    void inject(DescriptionPresenter target);

    // Activities extending this class get only the fields declared here or above, unless they have
    // their own inject overload.
    void inject(BaseVideoPlayerActivity target);
}
