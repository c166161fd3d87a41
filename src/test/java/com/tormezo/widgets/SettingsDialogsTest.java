/*
 * Opens the AudioSettings and CaptionSettings dialogs over PlayerControl, drives their spinners
 * and buttons, and checks the control calls they cause, in order, through its calls log. Each test
 * takes the dialog from ShadowAlertDialog.getLatestAlertDialog. It idles the main looper before
 * asserting, since spinner selection callbacks come on a later looper turn.
 */
package com.tormezo.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import com.tormezo.media.CaptionStyle;
import com.tormezo.media.MediaPlayer;
import com.tormezo.uplynklib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The player SDK's audio and caption dialogs, opened on the player stand-in as an app would. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogsTest {

    /** The app's side: the controls over a player, with the stream's tracks. */
    static class PlayerControl implements MediaController.MediaPlayerControl {
        /**
         * calls logs each control call as text in order for the assertions; style keeps the last
         * CaptionStyle applied.
         */
        final MediaPlayer player = new MediaPlayer();
        final List<String> calls = new ArrayList<String>();
        CaptionStyle style;

        public boolean canPause() { return player.canPause(); }
        public boolean isPlaying() { return player.isPlaying(); }
        public void pause() { player.pause(); }
        public void start() { player.start(); }
        public void setVolume(float volume) { player.setVolume(volume, volume); calls.add("volume " + volume); }
        public Vector<MediaPlayer.TormezoTrackInfo> getAudioTracks() { return tracks("English", "Spanish"); }
        public Vector<MediaPlayer.TormezoTrackInfo> getSubtitleTracks() { return tracks("English CC", "Spanish CC"); }
        public void selectAudioTrack(int trackNumber) { calls.add("audio " + trackNumber); }
        public void selectSubtitleTrack(int trackNumber) { calls.add("subtitle " + trackNumber); }
        public void setCaptionsEnabled(boolean enabled) { player.setCaptionsEnabled(enabled); calls.add("captions " + enabled); }
        public void setCaptionStyle(CaptionStyle s) { player.setCaptionStyle(s); style = s; }

        /**
         * Track numbers are 0 and 3, not list positions, so choosing the second entry must report
         * 3, proving the dialogs pass a track's number rather than its index.
         */
        private static Vector<MediaPlayer.TormezoTrackInfo> tracks(String first, String second) {
            Vector<MediaPlayer.TormezoTrackInfo> v = new Vector<MediaPlayer.TormezoTrackInfo>();
            v.add(new MediaPlayer.TormezoTrackInfo(0, "en", first));
            v.add(new MediaPlayer.TormezoTrackInfo(3, "es", second));
            return v;
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final PlayerControl control = new PlayerControl();

    @Test
    public void audioDialogMutesAndPicksTrackByItsNumber() {
        new AudioSettings(activity, control).showDialog();
        // The dialog is found through the shadow, because showDialog returns nothing to hold.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.muteButton).performClick();
        Spinner tracks = (Spinner) dialog.findViewById(R.id.audioTracksSpinner);
        tracks.setSelection(1);
        ShadowLooper.idleMainLooper();

        assertEquals("Spanish", tracks.getSelectedItem().toString());
        // Mute reaches the control as setVolume(0.0), and choosing Spanish, entry 1, as audio 3,
        // its track number.
        assertEquals("[volume 0.0, audio 3]", control.calls.toString());
    }

    @Test
    public void captionDialogShowsStoredStyleAndAppliesIt() {
        CaptionStyle stored = new CaptionStyle();
        stored.setTextColor(0xFFFF00FF);
        stored.setTextSize(150);
        CaptionSettings settings = new CaptionSettings(activity, control);
        // restoring the stored settings leaves the (paused) player as it is
        settings.initializeCaptions(true, stored, 0);
        settings.showDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        // The stored style shows in the spinners: 0xFFFF00FF as Magenta and size 150 as 150%.
        assertEquals("Magenta", ((Spinner) dialog.findViewById(R.id.textColorSpinner)).getSelectedItem());
        assertEquals("150%", ((Spinner) dialog.findViewById(R.id.textSizeSpinner)).getSelectedItem());
        ((Spinner) dialog.findViewById(R.id.languageSpinner)).setSelection(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Choosing Spanish CC reports subtitle 3, its track number, between two captions true
        // calls, and no other call is made.
        assertEquals("[captions true, subtitle 3, captions true]", control.calls.toString());
        assertEquals(0xFFFF00FF, control.style.getTextColor());
    }
}
