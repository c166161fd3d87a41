/*
 * Relays a media player's ad and position events through its own subjects, so screens can observe
 * ad breaks, ad-counter progress and when an ad overlay should refresh. After construction,
 * prepare subscribes to the player's Ads streams and position stream. Each incoming event passes
 * through a Subscriber that forwards it, or its error or completion, to the matching
 * PublishSubject. At each ad break start a new AdProgressHandler is built; it drives both the
 * counter pairs sent on adBreakProgressChanged and a boundary subscription that pushes true on
 * adDisplayUpdated.
 */
package com.evtetec.datg.android.androidtv.ads;

import com.evtetec.datg.android.androidtv.ads.model.AdProgressInfo;
import com.evtetec.datg.android.androidtv.ads.util.AdsUtil;
import com.evtetec.datg.android.androidtv.util.AssertUtil;
import com.evtetec.datg.groot_old.Log;
import com.evtetec.datg.nebula.ads.model.AdBreak;
import com.evtetec.datg.nebula.ads.model.AdGroup;
import com.evtetec.datg.novacorps.player.ad.Ads;
import com.evtetec.datg.novacorps.player.factory.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class AdHandler {

    private static final String TAG = "AdHandler";

    private MediaPlayer player;
    private Ads ads;
    /**
     * Replaced at every ad break start and read by the progress subscriber, so progress events
     * refer to the latest started break; it is null until the first break starts.
     */
    private AdProgressHandler adProgressHandler;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * PublishSubjects do not replay, so observers of the getters must subscribe before events
     * arrive or they miss them. An error or completion passed through ends the subject for good.
     */
    private PublishSubject<AdBreak> adBreakStartedSubject = PublishSubject.create();
    private PublishSubject<AdBreak> adBreakCompletedSubject = PublishSubject.create();
    private PublishSubject<Pair<Integer, Integer>> adBreakProgressSubject = PublishSubject.create();
    private PublishSubject<Integer> positionUpdateSubject = PublishSubject.create();
    private PublishSubject<Boolean> adDisplayUpdateSubject = PublishSubject.create();

    public AdHandler(MediaPlayer mediaPlayer) {
        // The player is required because Ads is read from it once here and kept for prepare.
        AssertUtil.assertNotNull(mediaPlayer, "Player must not be null!");
        player = mediaPlayer;
        ads = mediaPlayer.getAds();
    }

    /**
     * Call once after construction, because a second call adds duplicate subscriptions and each
     * event is relayed twice. After unsubscribeAdEvents nothing new stays subscribed, since an
     * unsubscribed CompositeSubscription unsubscribes anything added later.
     */
    public void prepare() {
        // distinct drops any ad break equal to one already seen during this subscription, not just
        // consecutive repeats, so a break that starts again is not announced again.
        subscriptions.add(ads.adBreakStartedObserver().distinct().subscribe(onAdBreakStarted()));
        // When downstream cannot keep up, progress ticks are dropped instead of buffered, so a
        // consumer may skip values but never falls behind; the position stream below does the
        // same.
        subscriptions.add(ads.adBreakProgressObserver()
            .onBackpressureDrop()
            .subscribe(onAdBreakProgressChanged()));
        subscriptions.add(ads.adBreakCompletedObserver().subscribe(onAdBreakCompleted()));
        subscriptions.add(
            player.positionUpdatedObserver()
                .onBackpressureDrop()
                .subscribe(onPositionUpdated())
        );
    }

    /**
     * The getters expose the subjects typed as Observable, so callers see only the observing side.
     */
    public Observable<Integer> positionUpdated() {
        return positionUpdateSubject;
    }

    public Observable<Pair<Integer, Integer>> adBreakProgressChanged() {
        return adBreakProgressSubject;
    }

    public Observable<AdBreak> adBreakCompleted() {
        return adBreakCompletedSubject;
    }

    public Observable<AdBreak> adBreakStarted() {
        return adBreakStartedSubject;
    }

    public Observable<Boolean> adDisplayUpdated() {
        return adDisplayUpdateSubject;
    }

    /**
     * Unsubscribing stops relaying from the player but sends no completion to the subjects, so
     * their observers simply stop receiving events.
     */
    public void unsubscribeAdEvents() {
        if (null != subscriptions && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    private Observer<Integer> onPositionUpdated() {
        return new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                Log.info(TAG, "onPositionUpdated.onCompleted");
                positionUpdateSubject.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                Log.error(TAG, e.getMessage());
                positionUpdateSubject.onError(e);
            }

            @Override
            public void onNext(Integer position) {
                positionUpdateSubject.onNext(position);
            }
        };
    }

    private Observer<AdBreak> onAdBreakStarted() {
        return new Subscriber<AdBreak>() {
            @Override
            public void onCompleted() {
                adBreakStartedSubject.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                Log.error(TAG, e.getMessage());
                adBreakStartedSubject.onError(e);
            }

            @Override
            public void onNext(AdBreak adBreak) {
                Log.info(TAG, "onAdBreakStarted.onNext", adBreak);
                // A new handler per break discards the previous break's counter state. Its change
                // times must be computed before any progress event reads them.
                adProgressHandler = new AdProgressHandler(adBreak);
                adProgressHandler.identifyChangesTime();
                adBreakStartedSubject.onNext(adBreak);
                if (null != adProgressHandler
                    && null != adProgressHandler.getAdOverlayTimeChanges()) {

                    // When the first group starts with a bumper, the overlay is refreshed at once,
                    // because that bumper's start is not among the boundary times.
                    if (adProgressHandler.isFirstAdBumper()) {
                        adDisplayUpdateSubject.onNext(true);
                    }

                    // Emits each time playback crosses one of the recorded ad start times. The
                    // subscription work runs on the io scheduler and results are delivered on the
                    // Android main thread.
                    player
                        .positionBoundaryCrossedObserver(adProgressHandler.getAdOverlayTimeChanges())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(onPositionBoundaryCrossed());

                }
            }
        };
    }

    private Observer<Integer> onPositionBoundaryCrossed() {
        return new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                // Completion or error of a boundary stream is passed to adDisplayUpdated, which
                // ends that subject for every observer.
                adDisplayUpdateSubject.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                Log.error(TAG, e.getMessage());
                adDisplayUpdateSubject.onError(e);
            }

            @Override
            public void onNext(Integer adOverlayTimeChange) {

                Log.info(TAG, "onPositionBoundaryCrossed.onNext ", adOverlayTimeChange);

                // The crossed time is only logged; observers receive just true as a signal to
                // refresh.
                adDisplayUpdateSubject.onNext(true);
            }
        };
    }

    private Observer<Pair<AdBreak, Integer>> onAdBreakProgressChanged() {
        return new Subscriber<Pair<AdBreak, Integer>>() {
            @Override
            public void onCompleted() {
                adBreakProgressSubject.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                Log.error(TAG, e.getMessage());
                adBreakProgressSubject.onError(e);
            }

            @Override
            public void onNext(Pair<AdBreak, Integer> pair) {
                // The pair holds the current ad break and a time value that is passed to
                // shouldChange.
                AdBreak current = pair.getFirst();
                // Events are ignored until a break has started. identifyChangesTime sets
                // timeChanges in both of its branches, so this check fails only before the first
                // break.
                if (current != null && adProgressHandler != null && adProgressHandler.getTimeChanges() != null) {
                    // The first event of a break emits the starting counter, for example (1,
                    // total), even if no change time has been reached.
                    if (!adProgressHandler.isStarted()) {
                        adProgressHandler.start();
                        Pair<Integer, Integer> progress =
                            new Pair<>(adProgressHandler.getCurrentAdPosition(), AdsUtil.getTotalAdsForAdCounter(current));
                        adBreakProgressSubject.onNext(progress);
                    }
                    // Each event can advance the counter by at most one step. With change times
                    // [30000, 9500], a time of 30000 moves the counter from ad 1 to ad 2.
                    if (adProgressHandler.shouldChange(pair.getSecond())) {
                        Pair<Integer, Integer> progress =
                            new Pair<>(adProgressHandler.getCurrentAdPosition(), AdsUtil.getTotalAdsForAdCounter(current));
                        adBreakProgressSubject.onNext(progress);
                    }
                }
            }
        };
    }

    private Observer<? super AdBreak> onAdBreakCompleted() {
        return new Subscriber<AdBreak>() {
            @Override
            public void onCompleted() {
                adBreakCompletedSubject.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                Log.error(TAG, e.getMessage());
                adBreakCompletedSubject.onError(e);
            }

            @Override
            public void onNext(AdBreak adBreak) {
                Log.info(TAG, "onAdBreakCompleted.onNext", adBreak);
                adBreakCompletedSubject.onNext(adBreak);
            }
        };
    }

    /**
     * Builds one entry per group that has ads. Each entry starts at the running total of the
     * previous such groups' durations: groups of 10, 20 and 30 give starts 0, 10 and 30.
     */
    protected List<AdProgressInfo> createAdProgressInfoFrom(AdBreak adBreak) {
        List<AdProgressInfo> adProgressInfos = new ArrayList<>();

        if (AdsUtil.hasAdGroups(adBreak)) {
            List<AdGroup> adGroups = adBreak.getAdGroups();

            int nextGroupStart = 0;
            for (int index = 0; index < adGroups.size(); index++) {
                AdGroup adGroup = adGroups.get(index);
                // If the whole break's ad counter is zero, every group is skipped and the list is
                // empty.
                if (AdsUtil.hasAd(adGroup) && AdsUtil.getTotalAdsForAdCounter(adBreak) != 0) {
                    // The index is 1-based over all groups, so skipped groups still count: with
                    // groups [empty, ads], the single entry gets index 2 of 2.
                    AdProgressInfo adProgressInfo = new AdProgressInfo(nextGroupStart, index + 1, adGroups.size());
                    adProgressInfos.add(adProgressInfo);

                    // The next entry starts after this group and all earlier counted groups
                    nextGroupStart += adGroup.getDuration();
                }
            }
        }

        return adProgressInfos;
    }
}
