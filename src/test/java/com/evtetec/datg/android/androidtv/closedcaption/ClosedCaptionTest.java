/*
 * Plays SH002's first episode through the EndCardTest helpers, turns captions on and drives the
 * nested caption dialogs by clicking entries by their visible text. It then reads the preview
 * TextView that the player puts in cc_container. One test sets font, size and colour, destroys
 * that player and opens a second on the same intent, so only stored settings can carry the values
 * over. The other applies a preset. @Config fixes a 960×540 dp landscape television at xhdpi,
 * which sets the px size that sp converts to.
 */
package com.evtetec.datg.android.androidtv.closedcaption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.endcard.EndCardTest;
import com.evtetec.datg.android.androidtv.home.HomeTest;
import com.evtetec.datg.android.androidtv.videoplayer.view.VideoPlayerActivity;
import com.evtetec.datg.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Closed captions from the player's CAPTIONS key: on, their settings, kept between players. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ClosedCaptionTest {

    private StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.startFor(RuntimeEnvironment.getApplication().getString(R.string.prod_config_url));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Clicks the entry of the caption dialog shown last that carries the text. */
    private static void choose(String text) {
        // Searches only the dialog shown last, which is the menu opened most recently. If no entry
        // has the text, find returns null and the next line throws.
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        // The label is often a child of the clickable row, so the walk climbs parents until one
        // has a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // Depth-first and in child order; the first TextView with exactly this text wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A down then an up, as a remote sends it, on the latest dialog: each call closes one
        // dialog level.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The caption sample the player shows while the settings are open. */
    private static TextView preview(VideoPlayerActivity player) {
        ViewGroup captions = player.findViewById(R.id.cc_container);
        // The preview must be the container's only child, else the cast below could pick some
        // other view.
        assertEquals(1, captions.getChildCount());
        return (TextView) captions.getChildAt(0);
    }

    private static void openSettingsWithCaptionsOn(VideoPlayerActivity player) {
        // The controls start with captions off, and the "On" entry of the menu this opens turns
        // them on.
        find(player.getWindow().getDecorView(), "Captions off").performClick();
        choose("On");
        // The menu faded the controls out: a D-pad key brings them back.
        HomeTest.press(player, KeyEvent.KEYCODE_DPAD_DOWN);
        // Runs the posted work so the controls are shown again before isShown is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(find(player.getWindow().getDecorView(), "Captions on").isShown());
        // With captions on, the CAPTIONS key opens a menu that offers Settings.
        HomeTest.press(player, KeyEvent.KEYCODE_CAPTIONS);
        choose("Settings");
    }

    @Test
    public void fontSizeAndColourAreKeptAndAppliedInTheNextPlayer() throws Exception {
        Intent video = EndCardTest.firstEpisode("SH002");
        ActivityController<VideoPlayerActivity> first = EndCardTest.play(video);
        openSettingsWithCaptionsOn(first.get());
        choose("Text");
        choose("Font");
        choose("Droid Serif");
        // Each back() closes the latest dialog and returns to the list that opened it.
        back();
        choose("Size");
        choose("Large");
        back();
        choose("Color");
        // The colour entries are matched by view id, not by text, so choose cannot be used here.
        ShadowDialog.getLatestDialog().findViewById(R.id.cc_settings_color_yellow_circle_container).performClick();
        back();
        back();
        back();
        // The full lifecycle down to destroy, so the second player starts with no state from the
        // first.
        first.pause().stop().destroy();

        VideoPlayerActivity player = EndCardTest.play(video).get();
        openSettingsWithCaptionsOn(player);
        TextView preview = preview(player);
        assertEquals(Color.YELLOW, preview.getCurrentTextColor());
        assertEquals(Typeface.SERIF, preview.getTypeface());
        // Large must be 30 sp: at xhdpi, density 2, that is 60 px, allowing 0.5 px either way.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, player.getResources().getDisplayMetrics()),
                preview.getTextSize(), 0.5f);
    }

    @Test
    public void aPresetSetsAllItsValues() throws Exception {
        VideoPlayerActivity player = EndCardTest.play(EndCardTest.firstEpisode("SH002")).get();
        openSettingsWithCaptionsOn(player);
        choose("Presets");
        choose("High Contrast");

        TextView preview = preview(player);
        assertNotNull(preview);
        assertEquals(Color.BLACK, preview.getCurrentTextColor());
        // High Contrast gives black text on a white text background.
        assertEquals(Color.WHITE, ((ColorDrawable) preview.getBackground()).getColor());
        // It also sets the preview's parent background to white.
        assertEquals(Color.WHITE, ((ColorDrawable) ((View) preview.getParent()).getBackground()).getColor());
    }
}
