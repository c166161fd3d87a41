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
import android.widget.ImageView;
import android.widget.TextView;

import com.evtetec.datg.android.androidtv.MainActivity;
import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.activation.presenter.ActivationViewController;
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

    /**
     * Every use of the computation scheduler in the app gets this one during a test, and nothing
     * scheduled on it runs until advanceTimeBy.
     */
    private final TestScheduler pollTimer = new TestScheduler();
    private StandInServer server;
    /**
     * Replaced in the home-expiry test by a fresh home built after the token has expired.
     */
    private ActivityController<MainActivity> home;

    @Before
    public void startHome() throws Exception {
        server = StandInServer.startFor(RuntimeEnvironment.getApplication().getString(R.string.prod_config_url));
        home = Robolectric.buildActivity(MainActivity.class, startUp()).setup();
        // The Settings row holds the sign-in tile; the hook is set only after this wait, so home's
        // own loading runs on the real computation scheduler.
        runUntil(() -> rows(home.get()).containsKey("Settings"));
        // The activation screen polls the sign-in service every 10 s: the test moves that clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> pollTimer);
    }

    @After
    public void stop() {
        // Clears the scheduler hook so later tests get the real computation scheduler again.
        RxJavaHooks.reset();
        // Stops whichever server is current, including one started partway through a test.
        server.stop();
    }

    /** Opens the activation screen that home asked for and waits for its code (or its error). */
    private Activity activation() throws InterruptedException {
        // Takes home's most recently started screen and fails if it isn't the activation screen.
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), started.getComponent().getClassName());
        // Built from home's intent, so extras such as the destination go along to the activation
        // screen.
        Activity activation = Robolectric.buildActivity(ActivationActivity.class, started).setup().get();
        // Seven characters in the boxes is a full code; a shown message is the other way out, when
        // no code could be fetched.
        runUntil(() -> code(activation).length() == 7 || activation.findViewById(R.id.activation_code_message).isShown());
        return activation;
    }

    private static String code(Activity activation) {
        ViewGroup boxes = activation.findViewById(R.id.activation_code);
        StringBuilder code = new StringBuilder();
        // Each box is a TextView holding part of the code, so the result is "" before a code
        // arrives.
        for (int i = 0; i < boxes.getChildCount(); i++) {
            code.append(((TextView) boxes.getChildAt(i)).getText());
        }
        return code.toString();
    }

    /** Approves the code shown as a person would on a second screen, and lets the next poll find it. */
    private void approve(Activity activation) throws InterruptedException {
        // The code read back from the boxes must be the one the server issued, or the poll never
        // sees an approval.
        server.approve(code(activation), "standin-cable");
        runUntil(() -> {
            // Each check moves the clock 10 s, which triggers the next poll, until a poll finds
            // the approval and the screen finishes.
            pollTimer.advanceTimeBy(10, TimeUnit.SECONDS);
            return activation.isFinishing();
        });
    }

    /** Clicks the third video of All Episodes (for signed-in viewers only), signs in and gives the screen it goes on to. */
    private Intent signInFromAGatedVideo() throws InterruptedException {
        // Down to the All Episodes row, right twice to its third video, then select it.
        press(home.get(), KeyEvent.KEYCODE_DPAD_DOWN);
        press(home.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
        press(home.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
        // Selecting a gated video while signed out makes home start the activation screen, which
        // activation() then picks up.
        press(home.get(), KeyEvent.KEYCODE_DPAD_CENTER);
        Activity activation = activation();
        approve(activation);
        // Once finished, the activation screen has started the screen it was sent on to; for a
        // gated video this is the player.
        return shadowOf(activation).getNextStartedActivity();
    }

    /** Home's menu tiles in order: All Shows, then Settings' sign-in, Help and About. */
    private static void menuTiles(View view, List<View> tiles) {
        // A tile is collected without looking inside it, so its own child views are never counted.
        if (view instanceof MenuTileView) {
            tiles.add(view);
        } else if (view instanceof ViewGroup) {
            // Depth-first over the children in order, so tiles come out in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                menuTiles(((ViewGroup) view).getChildAt(i), tiles);
            }
        }
    }

    private View authTileView() {
        List<View> tiles = new ArrayList<>();
        menuTiles(home.get().getWindow().getDecorView(), tiles);
        // Index 1 is the sign-in tile given that order; any tile added before it shifts this
        // index.
        return tiles.get(1);
    }

    /** The Settings row's sign-in tile as shown: the provider's logo and its text. */
    private String authTile() {
        View tile = authTileView();
        ImageView logo = ((MenuTileView) tile).getThumbImageView();
        // The logo counts only when it is visible and has an image; the text then comes from
        // sub_label, otherwise from label.
        boolean withLogo = logo.isShown() && logo.getDrawable() != null;
        // Signed in this gives "logo Sign Out", signed out "Sign In".
        return (withLogo ? "logo " : "") + ((TextView) tile.findViewById(withLogo ? R.id.sub_label : R.id.label)).getText();
    }

    /** Answers the time-to-live dialog with Sign In and gives the screen that this starts. */
    private static Intent signInAgain(Activity screen) throws InterruptedException {
        // Waits until the latest dialog is an AlertDialog, the time-to-live one.
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button is Sign In.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // peek leaves the intent in place for the get below.
        runUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void signInFromAGatedVideoGoesOnToTheVideo() throws Exception {
        Intent player = signInFromAGatedVideo();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // VD0013 is the third video selected, carried to the player under VIDEO_EXTRA.
        assertEquals("VD0013", ((Video) player.getParcelableExtra(BaseVideoPlayerActivity.VIDEO_EXTRA)).getId());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent after sign-in must carry the
        // amazon.intent.extra.PLAY_INTENT_ACTION extra.
        assertTrue(broadcasts.get(broadcasts.size() - 1).hasExtra("amazon.intent.extra.PLAY_INTENT_ACTION"));
    }

    @Test
    public void signInAndOutFromSettings() throws Exception {
        authTileView().performClick();
        approve(activation());
        // Home is paused and resumed, as happens when returning from the activation screen, before
        // the tile is read for its signed-in look.
        home.pause().resume();
        runUntil(() -> "logo Sign Out".equals(authTile()));
        assertEquals("logo Sign Out", authTile());

        authTileView().performClick();
        // Sign-out asks for confirmation with a request for a result; receiveResult below returns
        // the confirmation's OK to that request.
        Intent asked = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        Activity confirmation = Robolectric.buildActivity(ConfirmationActivity.class, asked).setup().get();
        assertEquals("Sign out of Stand-in Cable?", ((TextView) confirmation.findViewById(R.id.confirmation_message)).getText().toString());
        confirmation.findViewById(R.id.confirmation_ok).performClick();
        shadowOf(home.get()).receiveResult(asked, shadowOf(confirmation).getResultCode(), null);
        runUntil(() -> "Sign In".equals(authTile()));
        assertEquals("Sign In", authTile());
    }

    @Test
    public void anExpiredSignInOpensTheTimeToLiveDialogOnHome() throws Exception {
        // Tokens live 1000 ms on the server, so the sleep of 1000 below lets the sign-in expire.
        server.setTokenLifetime(1000);
        signInFromAGatedVideo();
        Thread.sleep(1000);

        // A fresh home from the start-up intent finds the expired sign-in.
        home = Robolectric.buildActivity(MainActivity.class, startUp()).setup();
        // Signing in again from home has no destination screen to go on to.
        assertEquals(ActivationViewController.DestinationScreen.None,
                signInAgain(home.get()).getSerializableExtra(ActivationActivity.DESTINATION_SCREEN_KEY));
    }

    @Test
    public void anExpiredSignInOpensTheTimeToLiveDialogInThePlayer() throws Exception {
        server.setTokenLifetime(1000);
        Intent play = signInFromAGatedVideo();
        Thread.sleep(1000);

        Activity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        // From the player, the activation screen carries the video, so signing in again returns to
        // VD0013.
        Video video = signInAgain(player).getParcelableExtra(ActivationActivity.DESTINATION_VIDEO_KEY);
        assertEquals("VD0013", video.getId());
    }

    @Test
    public void aRefusedCodeRequestShowsTheErrorAndANewCodeCanBeAsked() throws Exception {
        // With the server down the code request is refused, and the message shows in place of a
        // code.
        server.stop();
        authTileView().performClick();
        Activity activation = activation();
        TextView message = activation.findViewById(R.id.activation_code_message);
        assertEquals(activation.getString(R.string.activation_code_unavailable), message.getText().toString());
        // No box holds text, so code() gives an empty string.
        assertEquals("", code(activation));

        // A new server on the same config URL, so the refresh can fetch a code.
        server = StandInServer.startFor(activation.getString(R.string.prod_config_url));
        activation.findViewById(R.id.activation_refresh).performClick();
        runUntil(() -> code(activation).length() == 7);
        assertEquals(7, code(activation).length());
    }
}
