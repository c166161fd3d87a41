/*
 * Reads its message, sub-message, button label, oops flag and close behavior from the launching
 * intent's extras, then wires the buttons so every exit goes through close. close turns a behavior
 * into a result for the caller or, for CloseApp, closes this screen together with the screens
 * beneath it in the task.
 */
package com.evtetec.datg.android.androidtv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows an error message with one action; the caller reads the result of request 1001:
 * {@link #RESULT_CLOSE} to close itself, {@link #RESULT_RETRY} to try again.
 */
public class BrowseErrorActivity extends Activity {

    public static final int RESULT_CLOSE = 1002;
    public static final int RESULT_RETRY = 1004;

    public enum CloseBehavior {
        CloseScreen, Retry, CloseApp
    }

    private CloseBehavior closeBehavior;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_error);

        // Without the extra, the screen behaves as CloseScreen.
        closeBehavior = (CloseBehavior) getIntent().getSerializableExtra("CLOSE_BEHAVIOR_KEY");
        if (closeBehavior == null) {
            closeBehavior = CloseBehavior.CloseScreen;
        }
        int buttonText = getIntent().getIntExtra("ERROR_BUTTON_TEXT_KEY", R.string.ok_error);

        ((TextView) findViewById(R.id.error_message)).setText(getIntent().getStringExtra("ERROR_MESSAGE_KEY"));
        ((TextView) findViewById(R.id.error_sub_message)).setText(getIntent().getStringExtra("SUB_MESSAGE_KEY"));
        findViewById(R.id.error_oops).setVisibility(
                getIntent().getBooleanExtra("SHOULD_SHOW_OOPS_KEY", false) ? View.VISIBLE : View.GONE);

        Button button = (Button) findViewById(R.id.error_button);
        // Covers a 0 passed explicitly in the extra; a missing extra is already defaulted to
        // ok_error above.
        button.setText(buttonText != 0 ? buttonText : R.string.ok_error);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(closeBehavior);
            }
        });
        // Focus starts on the main action, so it is selected as soon as the screen shows.
        button.requestFocus();

        // A retry can be declined: the screen then also offers to close.
        if (closeBehavior == CloseBehavior.Retry) {
            View closeButton = findViewById(R.id.error_close_button);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close(CloseBehavior.CloseScreen);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back never retries: CloseApp still closes the app, while Retry and CloseScreen both
        // return RESULT_CLOSE.
        close(closeBehavior == CloseBehavior.CloseApp ? CloseBehavior.CloseApp : CloseBehavior.CloseScreen);
    }

    private void close(CloseBehavior behavior) {
        // CloseApp sets no result and calls finishAffinity, which also finishes the activities
        // below this one in the task that share its affinity.
        switch (behavior) {
            case Retry:
                setResult(RESULT_RETRY);
                finish();
                break;
            case CloseApp:
                finishAffinity();
                break;
            default:
                setResult(RESULT_CLOSE);
                finish();
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply fontPath fonts to the views this screen
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
