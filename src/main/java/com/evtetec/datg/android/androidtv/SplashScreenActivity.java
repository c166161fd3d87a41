/*
 * Implements StartupView for a SplashScreenController, which runs start-up and calls back into
 * this activity. The splash animation plays from onCreate until an update prompt replaces it. Home
 * opens once the menu has loaded and no prompt is showing, so it is opened by whichever comes
 * last: onMenuLoaded or the "Not now" button. A forced update blocks home for good. Start-up
 * errors open the error screen, and that screen's result either reruns the whole flow or closes
 * the splash.
 */
package com.evtetec.datg.android.androidtv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtetec.datg.android.androidtv.error.ErrorScreenHelper;
import com.evtetec.datg.android.androidtv.startup.AnimatedView;
import com.evtetec.datg.android.androidtv.startup.SplashScreenAnimatedViewFrameSource;
import com.evtetec.datg.android.androidtv.startup.SplashScreenController;
import com.evtetec.datg.android.androidtv.startup.StartupView;
import com.evtetec.datg.nebula.pluto.model.Layout;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The launcher screen: plays the splash animation while the start-up job runs, shows the update
 * prompts and the start-up error, then opens home (or the deep-linked video).
 */
public class SplashScreenActivity extends Activity implements StartupView {

    /**
     * Three frames of 150 ms each make one 450 ms animation cycle; frame resource names are built
     * by filling the frame number into splash_frame_%d.
     */
    private static final int FRAME_COUNT = 3;
    private static final int FRAME_DURATION_MILLIS = 150;

    private SplashScreenController controller;
    private AnimatedView animatedView;
    private View updatePanel;
    /**
     * Set by the forced prompt and never cleared, so home stays closed for the life of this
     * activity.
     */
    private boolean forceUpdate;
    /**
     * Remembers that the menu arrived while a prompt was up, so dismissing the prompt can open
     * home later.
     */
    private boolean menuLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        animatedView = (AnimatedView) findViewById(R.id.splash_animation);
        animatedView.setAnimatedViewFrameSource(
                new SplashScreenAnimatedViewFrameSource("splash_frame_%d", FRAME_COUNT, FRAME_DURATION_MILLIS, this));
        animatedView.start();
        updatePanel = findViewById(R.id.update_panel);
        findViewById(R.id.update_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.goToMarketPlace();
            }
        });
        findViewById(R.id.update_not_now_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePanel.setVisibility(View.GONE);
                if (menuLoaded) {
                    openHome();
                }
            }
        });

        // Created last because its callbacks use animatedView and updatePanel, which must already
        // be found; the click listeners read controller only when clicked, after this point.
        controller = new SplashScreenController(this, this);
        controller.initializeStartupFlow();
    }

    @Override
    public void showForceUpdateScreen() {
        forceUpdate = true;
        showUpdatePanel(R.string.update_forced_message);
        // Hiding "Not now" leaves update as the only action on a forced prompt.
        findViewById(R.id.update_not_now_button).setVisibility(View.GONE);
    }

    @Override
    public void showOptionalUpdateScreen() {
        showUpdatePanel(R.string.update_optional_message);
    }

    private void showUpdatePanel(int message) {
        // The animation is stopped as well as hidden when the prompt takes its place.
        animatedView.stop();
        animatedView.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.update_message)).setText(message);
        updatePanel.setVisibility(View.VISIBLE);
        findViewById(R.id.update_button).requestFocus();
    }

    @Override
    public void startUpFinished() {
        // Hands the step straight back to the controller.
        controller.startUpFinished();
    }

    @Override
    public void onMenuLoaded(Layout layout) {
        menuLoaded = true;
        // Home waits while an update prompt is up; a forced update never lets it open.
        if (updatePanel.getVisibility() != View.VISIBLE && !forceUpdate) {
            openHome();
        }
    }

    private void openHome() {
        // A launch carrying a data URI is a deep link: the controller starts playback and this
        // activity is not finished here. Otherwise home opens and the splash finishes, so back
        // does not return to it.
        if (getIntent().getData() != null) {
            controller.setupDeeplinkPlayback(this, getIntent());
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void startErrorScreen(String errorMessage) {
        new ErrorScreenHelper.Builder()
                .defaultTryAgainErrorScreen(this)
                .errorMessage(errorMessage)
                .build()
                .showErrorScreen();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the error screen's request code. RESULT_RETRY restarts start-up from the
        // beginning; any other result, including a back press or RESULT_CANCELED, closes the
        // splash.
        if (requestCode == 1001) {
            if (resultCode == BrowseErrorActivity.RESULT_RETRY) {
                controller.initializeStartupFlow();
            } else {
                finish();
            }
        }
    }

    @Override
    public Context getContext() {
        // The context StartupView asks for is this activity itself.
        return this;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
