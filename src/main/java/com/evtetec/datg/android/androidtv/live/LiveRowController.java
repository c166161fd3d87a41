/*
 * Builds and refreshes the live schedule row inside a Leanback rows adapter.
 * checkAvailabilityAndRenderLiveRow asks LiveManager for a LiveAvailableStatus based on the given
 * authentication status. When live is available and the schedule is valid, it either refreshes the
 * cards of the existing row after a time change or appends a new row of schedule cards. When the
 * schedule is not valid, on first load it appends a row of watch-live and information cards
 * instead. The live row is located only by its header text, and the listener is told when the
 * status stream completes or fails.
 */
package com.evtetec.datg.android.androidtv.live;

import android.content.Context;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ArrayObjectAdapter;

import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.auth.util.AuthenticationUtil;
import com.evtetec.datg.android.androidtv.common.model.ScheduleCard;
import com.evtetec.datg.android.androidtv.common.presenter.SchedulePresenter;
import com.evtetec.datg.android.androidtv.common.presenter.ScheduleUnavailablePresenter;
import com.evtetec.datg.android.androidtv.config.MessageHandler;
import com.evtetec.datg.android.androidtv.geo.repository.GeoStatusRepository;
import com.evtetec.datg.android.androidtv.util.AssertUtil;
import com.evtetec.datg.android.androidtv.util.GeoStatusUtil;
import com.evtetec.datg.android.androidtv.util.LayoutUtil;
import com.evtetec.datg.groot_old.Log;
import com.evtetec.datg.nebula.geo.model.Affiliate;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.nebula.pluto.model.module.Schedule;
import com.evtetec.datg.novacorps.adobepass.AuthenticationStatus;

import rx.Subscriber;

/**
 * This class is used to render/update/change the schedule live row.
 */
public class LiveRowController {
    /**
     * Serves both as the start index for scanning rows and as the insertion index used when the
     * adapter is small.
     */
    public static final int FIRST = 0;
    /**
     * Used as an offset from the end of the rows adapter and also as the size threshold in
     * getLiveRowPosition.
     */
    public static final int FIXED_LIVE_ROW_POSITION = 2;
    /**
     * Sentinel returned by getLivePosition when no row header matches the live lane title.
     */
    public static final int INVALID_ROW = -1;

    private static final String TAG = "LiveRowController";
    /**
     * The cap includes the current-video card, so at most four further schedule videos follow it.
     */
    private static final int MAX_SCHEDULE_CARDS = 5;

    private final MessageHandler messageHandler;
    private Context context;
    /**
     * Read only to pick the affiliate logo shown on schedule cards.
     */
    private GeoStatusRepository geoStatusRepository;
    private LiveManager liveManager;

    /**
     * Listener interface that allows for callbacks.
     */
    public interface OnLiveRowLoadFinishedListener {

        /**
         * Callback to notify when adding, updating, or creating the live row has finished.
         */
        void onLoadFinished();
    }

    /**
     * Constructor.
     *
     * @param context            Context
     * @param messageHandler     MessageHandler
     * @param liveManager        LiveManager
     * @param geoStatusRepository GeoStatusRepository
     */
    public LiveRowController(final Context context, final MessageHandler messageHandler, final
                             LiveManager liveManager, final GeoStatusRepository
                                     geoStatusRepository) {
        // Each dependency is asserted non-null here, so later methods dereference the fields
        // without checks.
        AssertUtil.assertNotNull(context, AssertUtil.notNullDefaultMessage("Context"));
        AssertUtil.assertNotNull(messageHandler, AssertUtil
                .notNullDefaultMessage("MessageHandler"));
        AssertUtil.assertNotNull(liveManager, AssertUtil.notNullDefaultMessage("LiveManager"));
        AssertUtil.assertNotNull(geoStatusRepository, AssertUtil.notNullDefaultMessage
                ("GeoStatusRepository"));

        this.context = context;
        this.messageHandler = messageHandler;
        this.liveManager = liveManager;
        this.geoStatusRepository = geoStatusRepository;
    }

    /**
     * Check LiveAvailable and, unless it's LIVE_NOT_AVAILABLE, add or update the schedule row
     * when the schedule is valid. Otherwise, when not updating, add the message row.
     *
     * @param rowsAdapter   The adapter that contains the row.
     * @param schedule      The schedule.
     * @param status        The AuthenticationStatus of the user.
     * @param listener      See OnLiveRowLoadFinishedListener
     * @param isTimeChanged If TRUE, update cards only. Otherwise, create or add cards as needed.
     */
    public void checkAvailabilityAndRenderLiveRow(final ArrayObjectAdapter rowsAdapter, final
    Schedule schedule, final AuthenticationStatus status, final
                                                  OnLiveRowLoadFinishedListener listener, final
                                                  boolean isTimeChanged) {
        // With no adapter there is nothing to render, but the listener is still notified so a
        // caller waiting on it is released.
        if (rowsAdapter == null) {
            notifyLiveRowLoaded(listener);
            return;
        }

        // LiveManager may replace the checker's result with UNAUTHENTICATED, and it builds its
        // result with Observable.just, so onNext and then onCompleted run synchronously inside
        // this subscribe call.
        liveManager.checkLiveAvailableStatus(status)
                .subscribe(new Subscriber<LiveAvailableStatus>() {

                    @Override
                    public void onCompleted() {
                        Log.debug(TAG, "liveAvailable.onCompleted");
                        // For a single-value observable this runs after onNext, so any row changes
                        // are already in the adapter when the listener fires.
                        notifyLiveRowLoaded(listener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.error(TAG, "liveAvailable.onError: ", e);
                        notifyLiveRowLoaded(listener);
                    }

                    @Override
                    public void onNext(LiveAvailableStatus liveAvailableStatus) {
                        Log.info(TAG, "liveAvailable.onNext: " + liveAvailableStatus.toString());

                        // A LIVE_NOT_AVAILABLE result leaves the adapter untouched: no row is
                        // added and none is removed.
                        if (liveAvailableStatus
                                != LiveAvailableStatus.LIVE_NOT_AVAILABLE) {
                            // Schedule validity decides between a row of schedule cards and a row
                            // of message cards.
                            if (LayoutUtil.isValidSchedule(schedule)
                                    && liveAvailableStatus != LiveAvailableStatus
                                    .LIVE_NOT_AVAILABLE) {

                                addScheduleRow(rowsAdapter, schedule, liveAvailableStatus,
                                        isTimeChanged);
                            } else {
                                // On a time change with an invalid schedule nothing is added, so
                                // repeated timer refreshes do not append extra message rows.
                                if (!isTimeChanged) {
                                    String mvpdId = getMvpdFrom(status);
                                    addScheduleUnavailableRow(rowsAdapter, liveAvailableStatus,
                                            mvpdId);
                                }
                            }
                        }
                    }
                });
    }

    private void addScheduleRow(final ArrayObjectAdapter rowsAdapter, final Schedule
            schedule, LiveAvailableStatus liveAvailableStatus, final boolean isTimeChanged) {
        // addScheduleCards iterates getVideos, so a null video list skips rendering entirely.
        if (schedule.getVideos() != null) {

            if (isTimeChanged) {
                // Only refresh the cards of the existing live row
                updateCards(rowsAdapter, schedule, liveAvailableStatus);
            } else {
                addNewCards(rowsAdapter, schedule, liveAvailableStatus);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void updateCards(final ArrayObjectAdapter rowsAdapter,
                             final Schedule schedule, final LiveAvailableStatus
                                     liveAvailableStatus) {
        // The match is by header title alone, so any row carrying the live lane title, including
        // one built by addScheduleUnavailableRow, counts as the live row.
        int row = getLivePosition(rowsAdapter);

        if (row != INVALID_ROW) {
            // The casts here and in getLivePosition require every row in the rows adapter to be a
            // ListRow with an ArrayObjectAdapter.
            ListRow listRow = (ListRow) rowsAdapter.get(row);
            ArrayObjectAdapter cardsAdapter = (ArrayObjectAdapter) listRow.getAdapter();
            // The existing cards adapter and its presenter are kept; only the contents are
            // replaced.
            cardsAdapter.clear();
            addScheduleCards(schedule, liveAvailableStatus, cardsAdapter);
        } else {
            // If no live row exists yet, one is inserted at a computed position rather than
            // appended.
            createLiveRow(rowsAdapter, schedule, liveAvailableStatus);
        }
    }

    private void createLiveRow(final ArrayObjectAdapter rowsAdapter,
                               final Schedule schedule, LiveAvailableStatus
                                       liveAvailableStatus) {
        SchedulePresenter presenter = new SchedulePresenter();
        ArrayObjectAdapter cardsAdapter = new ArrayObjectAdapter(presenter);
        addScheduleCards(schedule, liveAvailableStatus, cardsAdapter);

        HeaderItem header =
                new HeaderItem(context.getString(R.string.live_tv_browse_lane));
        rowsAdapter.add(getLiveRowPosition(rowsAdapter), new ListRow
                (header, cardsAdapter));
    }

    private int getLiveRowPosition(final ArrayObjectAdapter rowsAdapter) {
        // Example: with 5 rows the live row goes to index 3, ahead of the last two rows; with 2 or
        // fewer rows it goes to index 0.
        return (rowsAdapter.size() <= FIXED_LIVE_ROW_POSITION) ? FIRST : rowsAdapter.size() -
                FIXED_LIVE_ROW_POSITION;
    }

    private int getLivePosition(final ArrayObjectAdapter rowsAdapter) {
        int row = INVALID_ROW;

        for (int i = FIRST; i < rowsAdapter.size(); i++) {
            ListRow listRow = (ListRow) rowsAdapter.get(i);
            HeaderItem headerItem = listRow.getHeaderItem();

            // The header name is compared with the localized lane title, and the first matching
            // row wins.
            if (headerItem.getName().equals(context.getString(R.string.live_tv_browse_lane))) {
                row = i;
                break;
            }
        }
        return row;
    }

    private void addNewCards(final ArrayObjectAdapter rowsAdapter, final
    Schedule schedule,
                             LiveAvailableStatus liveAvailableStatus) {
        SchedulePresenter presenter = new SchedulePresenter();
        ArrayObjectAdapter cardsAdapter = new ArrayObjectAdapter(presenter);
        addScheduleCards(schedule, liveAvailableStatus, cardsAdapter);
        if (cardsAdapter.size() > 0) {
            HeaderItem header =
                    new HeaderItem(context.getString(R.string.live_tv_browse_lane));
            // Unlike createLiveRow, a new row here is appended at the end of the rows adapter.
            rowsAdapter.add(new ListRow(header, cardsAdapter));
        }
    }

    private void addScheduleCards(final Schedule schedule,
                                  final LiveAvailableStatus liveAvailableStatus, final
                                  ArrayObjectAdapter
                                          arrayObjectAdapter) {
        Video currentVideo = schedule.getCurrentVideo();
        String affiliateLogoUrl = getAffiliateLogo(liveAvailableStatus);
        // The current video always comes first and is the only card created with the true flag.
        arrayObjectAdapter.add(new ScheduleCard(currentVideo, true,
                affiliateLogoUrl));

        for (Video video : schedule.getVideos()) {
            // Videos already in the adapter are skipped, so a current video that also appears in
            // the list is not shown twice. Example: current A and videos A,B,C,D,E,F yield cards
            // A,B,C,D,E.
            if (!videoInAdapter(arrayObjectAdapter, video)) {
                arrayObjectAdapter.add(new ScheduleCard(video,
                        false, affiliateLogoUrl));

                // The size is checked only after an add, and the adapter already holds the current
                // card, so the loop stops once four list videos are added.
                if (arrayObjectAdapter.size() == MAX_SCHEDULE_CARDS) {
                    break;
                }
            }
        }
    }

    private boolean videoInAdapter(final ArrayObjectAdapter adapter, final Video video) {
        boolean inAdapter = false;

        for (Object object : adapter.unmodifiableList()) {
            // The cast requires the adapter to contain only ScheduleCard items.
            ScheduleCard card = (ScheduleCard) object;

            // Identity comparison: only the same Video instance matches, not an equal copy.
            if (card.getVideo() == video) {
                inAdapter = true;
                break;
            }
        }

        return inAdapter;
    }

    private void addScheduleUnavailableRow(final ArrayObjectAdapter rowsAdapter,
                                           final LiveAvailableStatus status, final String mvpd) {
        ScheduleUnavailablePresenter schedulePresenter = new
                ScheduleUnavailablePresenter(context, messageHandler,
                status, mvpd);

        ArrayObjectAdapter arrayObjectAdapter =
                new ArrayObjectAdapter(schedulePresenter);

        // For GO_LIVE, SELECT_AFFILIATE and UNAUTHENTICATED, a watch-live card is placed ahead of
        // the information message.
        if (status != LiveAvailableStatus.LIVE_NOT_AVAILABLE) {
            arrayObjectAdapter.add(ScheduleUnavailablePresenter.CardType
                    .WATCH_LIVE);
        }

        arrayObjectAdapter.add(ScheduleUnavailablePresenter.CardType
                .INFORMATION_MESSAGE);


        HeaderItem header =
                new HeaderItem(context.getString(R.string.live_tv_browse_lane));
        // The message row is appended at the end of the rows adapter, not inserted at the live row
        // position.
        rowsAdapter.add(new ListRow(header, arrayObjectAdapter));
    }

    private String getAffiliateLogo(final LiveAvailableStatus status) {
        // An empty string stays as the result when SELECT_AFFILIATE finds no first affiliate.
        String affiliateUrl = "";

        // With several live affiliates the first affiliate's logo is used; every other status
        // takes the logo URL from GeoStatusUtil.
        if (LiveAvailableStatus.SELECT_AFFILIATE == status) {
            Affiliate affiliate = GeoStatusUtil.getFirstAffiliate(geoStatusRepository);
            if (affiliate != null) {
                affiliateUrl = affiliate.getLogoUrl();
            }
        } else {
            affiliateUrl = GeoStatusUtil.getAffiliateLogoUrl(geoStatusRepository);
        }

        return affiliateUrl;
    }

    private String getMvpdFrom(final AuthenticationStatus authenticationStatus) {
        return AuthenticationUtil.getMvpdIdFrom(authenticationStatus);
    }

    private void notifyLiveRowLoaded(final OnLiveRowLoadFinishedListener listener) {
        // The listener is optional; a null listener turns this into a no-op.
        if (listener != null) {
            listener.onLoadFinished();
        }
    }
}
