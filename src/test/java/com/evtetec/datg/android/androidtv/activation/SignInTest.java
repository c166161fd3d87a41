package com.evtetec.datg.android.androidtv.activation;

import static com.evtetec.datg.android.androidtv.home.HomeTest.press;
import static com.evtetec.datg.android.androidtv.home.HomeTest.rows;
import static com.evtetec.datg.android.androidtv.home.HomeTest.runUntil;
import static com.evtetec.datg.android.androidtv.home.HomeTest.startUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtetec.datg.android.androidtv.MainActivity;
import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.activation.view.ActivationActivity;
import com.evtetec.datg.android.androidtv.common.view.ConfirmationActivity;
import com.evtetec.datg.android.androidtv.home.view.MenuTileView;
import com.evtetec.datg.android.androidtv.videoplayer.view.BaseVideoPlayerActivity;
import com.evtetec.datg.android.androidtv.videoplayer.view.VideoPlayerActivity;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** Sign in with the TV provider against the stand-in sign-in service, sign out, and an expired sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final TestScheduler pollTimer = new TestScheduler();
    private StandInServer server;
    private ActivityController<MainActivity> home;

    @Before
    public void startHome() throws Exception {
        server = StandInServer.startFor(RuntimeEnvironment.getApplication().getString(R.string.prod_config_url));
        home = Robolectric.buildActivity(MainActivity.class, startUp()).setup();
        runUntil(() -> rows(home.get()).containsKey("Settings"));
        // The activation screen polls the sign-in service every 10 s: the test moves that clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> pollTimer);
    }

    @After
    public void stop() {
        RxJavaHooks.reset();
        server.stop();
    }

    /** Opens the activation screen that home asked for and waits for its code (or its error). */
    private Activity activation() throws InterruptedException {
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), started.getComponent().getClassName());
        Activity activation = Robolectric.buildActivity(ActivationActivity.class, started).setup().get();
        runUntil(() -> code(activation).length() == 7 || activation.findViewById(R.id.activation_code_message).isShown());
        return activation;
    }

    private static String code(Activity activation) {
        ViewGroup boxes = activation.findViewById(R.id.activation_code);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < boxes.getChildCount(); i++) {
            code.append(((TextView) boxes.getChildAt(i)).getText());
        }
        return code.toString();
    }

    /** Approves the code shown as a person would on a second screen, and lets the next poll find it. */
    private void approve(Activity activation) throws InterruptedException {
        server.approve(code(activation), "standin-cable");
        runUntil(() -> {
            pollTimer.advanceTimeBy(10, TimeUnit.SECONDS);
            return activation.isFinishing();
        });
    }

    /** Signs in from the Settings row's Sign In tile, then comes back to home. */
    private void signInFromSettings() throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            press(home.get(), KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(home.get(), KeyEvent.KEYCODE_DPAD_CENTER);
        Activity activation = activation();
        approve(activation);
        assertEquals(Activity.RESULT_OK, shadowOf(activation).getResultCode());
        home.pause().resume();
    }

    private static void visibleText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Home's menu tiles in order: All Shows, then Settings' sign-in, Help and About. */
    private static void menuTiles(View view, List<View> tiles) {
        if (view instanceof MenuTileView) {
            tiles.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                menuTiles(((ViewGroup) view).getChildAt(i), tiles);
            }
        }
    }

    private View authTileView() {
        List<View> tiles = new ArrayList<>();
        menuTiles(home.get().getWindow().getDecorView(), tiles);
        return tiles.get(1);
    }

    /** The sign-in tile as shown: its visible text and whether it shows the provider's logo. */
    private String authTile() {
        MenuTileView tile = (MenuTileView) authTileView();
        StringBuilder text = new StringBuilder();
        visibleText(tile, text);
        return (tile.getThumbImageView().isShown() && tile.getThumbImageView().getDrawable() != null ? "logo " : "") + text;
    }

    @Test
    public void signInFromAGatedVideoShowsTheCodeAndGoesOnToTheVideo() throws Exception {
        // All Episodes: the third video is for signed-in viewers only.
        press(home.get(), KeyEvent.KEYCODE_DPAD_DOWN);
        press(home.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
        press(home.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
        press(home.get(), KeyEvent.KEYCODE_DPAD_CENTER);
        Activity activation = activation();
        assertTrue(code(activation).matches("[A-Z2-9]{7}"));

        approve(activation);
        Intent player = shadowOf(activation).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("VD0013", ((Video) player.getParcelableExtra(BaseVideoPlayerActivity.VIDEO_EXTRA)).getId());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(broadcasts.get(broadcasts.size() - 1).hasExtra("amazon.intent.extra.PLAY_INTENT_ACTION"));
    }

    @Test
    public void signOutFromSettingsAsksThenSignsOut() throws Exception {
        signInFromSettings();
        runUntil(() -> "logo Sign Out".equals(authTile()));
        assertEquals("logo Sign Out", authTile());

        authTileView().performClick();
        Intent asked = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        Activity confirmation = Robolectric.buildActivity(ConfirmationActivity.class, asked).setup().get();
        StringBuilder text = new StringBuilder();
        visibleText(confirmation.getWindow().getDecorView(), text);
        assertTrue(text.toString(), text.toString().contains("Sign out of Stand-in Cable?"));
        confirmation.findViewById(R.id.confirmation_ok).performClick();
        shadowOf(home.get()).receiveResult(asked, shadowOf(confirmation).getResultCode(), null);

        runUntil(() -> "Sign In".equals(authTile()));
        assertEquals("Sign In", authTile());
    }

    @Test
    public void anExpiredSignInOpensTheTimeToLiveDialogOnHome() throws Exception {
        server.setTokenLifetime(1000);
        signInFromSettings();
        Thread.sleep(1000);

        home = Robolectric.buildActivity(MainActivity.class, startUp()).setup();
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runUntil(() -> shadowOf(home.get()).peekNextStartedActivity() != null);
        assertEquals(ActivationActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredSignInOpensTheTimeToLiveDialogInThePlayer() throws Exception {
        server.setTokenLifetime(1000);
        signInFromSettings();
        Thread.sleep(1000);

        for (int i = 0; i < 4; i++) {
            press(home.get(), KeyEvent.KEYCODE_DPAD_UP);
        }
        press(home.get(), KeyEvent.KEYCODE_DPAD_DOWN);
        press(home.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
        press(home.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
        press(home.get(), KeyEvent.KEYCODE_DPAD_CENTER);
        Intent play = shadowOf(home.get()).getNextStartedActivity();
        Activity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runUntil(() -> shadowOf(player).peekNextStartedActivity() != null);
        Intent activation = shadowOf(player).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), activation.getComponent().getClassName());
        assertEquals("VD0013", ((Video) activation.getParcelableExtra(ActivationActivity.DESTINATION_VIDEO_KEY)).getId());
    }

    @Test
    public void aRefusedCodeRequestShowsTheErrorAndANewCodeCanBeAsked() throws Exception {
        server.stop();
        for (int i = 0; i < 4; i++) {
            press(home.get(), KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(home.get(), KeyEvent.KEYCODE_DPAD_CENTER);
        Activity activation = activation();
        TextView message = activation.findViewById(R.id.activation_code_message);
        assertEquals(activation.getString(R.string.activation_code_unavailable), message.getText().toString());
        assertEquals("", code(activation));

        server = StandInServer.startFor(activation.getString(R.string.prod_config_url));
        activation.findViewById(R.id.activation_refresh).performClick();
        runUntil(() -> code(activation).length() == 7);
        assertEquals(7, code(activation).length());
    }
}
