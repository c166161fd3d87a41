/*
 * Defines what the home screen view must do: start playback, swap or reset the background, refresh
 * row adapters, open About, Help, sign-out, all-shows, activation and show details, and render the
 * loaded menu; MenuOption lists the settings entries with their string resources.
 */
package com.evtetec.datg.android.androidtv.home.view;

import android.content.res.Resources;

import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.activation.presenter.ActivationViewController;
import com.evtetec.datg.android.androidtv.util.event.VideoEventInfo;
import com.evtetec.datg.nebula.pluto.model.Layout;
import com.evtetec.datg.nebula.pluto.model.Tile;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.novacorps.adobepass.AuthenticationStatus;

public interface HomeView {

    void startLivePlayback(Object liveVideoData);
    void updateBackground(Tile heroTile);
    void resetBackground();
    void notifyRowAdapters();
    void showAbout(String url, int start, int maxItems, String authenticationObject, String user);
    void showHelp(String url);
    void signOut(String resourceUrl, String user);
    void startAllShowsActivity();
    void startActivationActivity(ActivationViewController.DestinationScreen destinationScreen);
    void startActivationActivity(ActivationViewController.DestinationScreen destinationScreen, Video video, VideoEventInfo videoEventInfo);
    void startVideoPlayerActivity(Video video, VideoEventInfo videoEventInfo);
    void startShowDetailsActivity(String showResource);
    void onMenuLoaded(Layout layout, AuthenticationStatus authenticationStatus);

    /**
     * Each option holds a label resource id and a sub-label resource id, where -1 marks no
     * sub-label; AuthState pairs the sign-in label with the sign-out sub-label.
     */
    enum MenuOption {
        AuthState(R.string.settings_sign_in, R.string.settings_sign_out),
        About(R.string.settings_about, -1),
        Help(R.string.settings_help, -1),
        AllShows(R.string.all_shows, -1);

        private final int labelId;
        private final int subLabelId;

        MenuOption(int labelId, int subLabelId) {
            this.labelId = labelId;
            this.subLabelId = subLabelId;
        }

        public String getLabel(Resources resources) {
            return resources != null && labelId > 0 ? resources.getString(labelId) : name();
        }

        /**
         * Falls back to the constant's name when resources is null or the id is not positive, so
         * About.getSubLabel returns "About" rather than failing on -1.
         */
        public String getSubLabel(Resources resources) {
            return resources != null && subLabelId > 0 ? resources.getString(subLabelId) : name();
        }
    }
}
