/*
 * Launches BrowseErrorActivity with a message, a button label resource, a code line, a close
 * behavior and an oops flag. Callers configure a Builder, starting from one of its preset methods,
 * and then call build. build copies the settings into a helper that holds the activity only
 * through a WeakReference, and showErrorScreen then packs those fields into intent extras. The
 * code line is resolved at build time: a non-empty sub-message wins over the error code, which is
 * either set directly or taken from a RocketException.
 */
package com.evtetec.datg.android.androidtv.error;

import android.app.Activity;
import android.content.Intent;

import com.evtetec.datg.android.androidtv.BrowseErrorActivity;
import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.util.AssertUtil;
import com.evtetec.datg.android.androidtv.util.StringUtil;
import com.evtetec.datg.nebula.config.ConfigurationManager;
import com.evtetec.datg.rocket.Response;
import com.evtetec.datg.rocket.RocketException;

import java.lang.ref.WeakReference;

public class ErrorScreenHelper {

    /**
     * Weak, so a helper kept after its activity finishes does not keep that activity from being
     * collected.
     */
    private WeakReference<Activity> reference;
    private String errorMessage;
    private String errorCode;
    private boolean awaitResult;
    private BrowseErrorActivity.CloseBehavior closeBehavior;
    private int buttonTextResourceId;
    private boolean showOops;

    private ErrorScreenHelper(Activity activity) {
        AssertUtil.assertNotNull(activity, AssertUtil.notNullDefaultMessage("Context"));
        this.reference = new WeakReference<>(activity);
    }

    public void showErrorScreen() {
        Activity activity = this.reference.get();
        // Nothing is shown once the activity has been collected, and no error is raised either.
        if (null != activity) {
            Intent errorIntent = new Intent(activity, BrowseErrorActivity.class);
            errorIntent.putExtra("ERROR_MESSAGE_KEY", this.errorMessage);
            errorIntent.putExtra("ERROR_BUTTON_TEXT_KEY", this.buttonTextResourceId);
            errorIntent.putExtra("SUB_MESSAGE_KEY", this.errorCode);
            errorIntent.putExtra("CLOSE_BEHAVIOR_KEY", this.closeBehavior);
            errorIntent.putExtra("SHOULD_SHOW_OOPS_KEY", this.showOops);
            if (this.awaitResult) {
                // Request code 1001 marks this screen's result for the launching activity. Every
                // preset sets awaitResult, and the presets are the only methods that set the
                // activity reference.
                activity.startActivityForResult(errorIntent, 1001);
            } else {
                activity.startActivity(errorIntent);
            }
        }
    }

    public static class Builder {

        /**
         * Fallback for the code line when neither a sub-message nor a non-empty error code was
         * given.
         */
        public static final String NO_ERROR_CODE = "";
        private WeakReference<Activity> reference;
        private String errorMessage;
        private String subMessage;
        private String errorCode;
        private ElementError elementError;
        private boolean awaitResult;
        private BrowseErrorActivity.CloseBehavior closeBehavior = BrowseErrorActivity.CloseBehavior.CloseScreen;
        private int buttonTextResourceId = R.string.ok_error;
        private boolean showOops;

        public ErrorScreenHelper build() {
            // Since only the presets set reference, one of them must be called before build;
            // errorMessage must also be set.
            AssertUtil.assertNotNull(reference, AssertUtil.notNullDefaultMessage("Context"));
            AssertUtil.assertNotNull(errorMessage, AssertUtil.notNullDefaultMessage("Error message"));
            AssertUtil.assertNotNull(buttonTextResourceId, AssertUtil.notNullDefaultMessage("Button Text"));
            // The constructor asserts that reference.get() is non-null, so build must run while
            // the activity is still reachable; the builder's WeakReference is then reused as is.
            ErrorScreenHelper errorScreenHelper = new ErrorScreenHelper(reference.get());
            errorScreenHelper.reference = this.reference;
            errorScreenHelper.errorMessage = this.errorMessage;
            errorScreenHelper.closeBehavior = this.closeBehavior;
            errorScreenHelper.buttonTextResourceId = this.buttonTextResourceId;
            // Example: with subMessage empty and determineErrorCodeFrom having seen response code
            // 404, errorCode is "404", and that string is sent as SUB_MESSAGE_KEY.
            errorScreenHelper.errorCode = StringUtil.isEmpty(subMessage) ? this.generateErrorCode() : subMessage;
            errorScreenHelper.showOops = this.showOops;
            errorScreenHelper.awaitResult = this.awaitResult;
            return errorScreenHelper;
        }

        /**
         * Info screen with an OK button that closes it and showOops off. Like every preset, it
         * overwrites the button text, close behavior, awaitResult and showOops, so call
         * buttonTextResourceId after it.
         */
        public Builder defaultInfoScreen(Activity context) {
            this.reference = new WeakReference<>(context);
            this.buttonTextResourceId = R.string.ok_error;
            this.closeBehavior = BrowseErrorActivity.CloseBehavior.CloseScreen;
            this.awaitResult = true;
            this.showOops = false;
            return this;
        }

        /**
         * Differs from the other presets by its try-again label and the Retry close behavior;
         * showOops is on.
         */
        public Builder defaultTryAgainErrorScreen(Activity context) {
            this.reference = new WeakReference<>(context);
            this.buttonTextResourceId = R.string.try_again_error;
            this.closeBehavior = BrowseErrorActivity.CloseBehavior.Retry;
            this.awaitResult = true;
            this.showOops = true;
            return this;
        }

        /**
         * Same as defaultInfoScreen except that showOops is on.
         */
        public Builder defaultOkErrorScreen(Activity context) {
            this.reference = new WeakReference<>(context);
            this.buttonTextResourceId = R.string.ok_error;
            this.closeBehavior = BrowseErrorActivity.CloseBehavior.CloseScreen;
            this.awaitResult = true;
            this.showOops = true;
            return this;
        }

        /**
         * Uses CloseApp as its close behavior and otherwise matches defaultOkErrorScreen.
         */
        public Builder defaultStartupErrorScreen(Activity context) {
            this.reference = new WeakReference<>(context);
            this.buttonTextResourceId = R.string.ok_error;
            this.closeBehavior = BrowseErrorActivity.CloseBehavior.CloseApp;
            this.awaitResult = true;
            this.showOops = true;
            return this;
        }

        public Builder errorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public Builder buttonTextResourceId(int buttonTextResourceId) {
            this.buttonTextResourceId = buttonTextResourceId;
            return this;
        }

        public Builder errorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder elementError(ElementError elementError) {
            this.elementError = elementError;
            return this;
        }

        public Builder subMessage(String subMessage) {
            this.subMessage = subMessage;
            return this;
        }

        private String generateErrorCode() {
            return null != this.errorCode && !StringUtil.isEmpty(this.errorCode) ? this.errorCode : NO_ERROR_CODE;
        }

        /**
         * Only a RocketException carrying a Response changes errorCode, replacing any earlier
         * value with the code as a string, so 503 becomes "503". Any other throwable, or null,
         * leaves it unchanged. Call errorCode afterwards if a manual code should win.
         */
        public Builder determineErrorCodeFrom(Throwable throwable) {
            if (throwable instanceof RocketException) {
                Response response = ((RocketException) throwable).getResponse();
                if (null != response) {
                    this.errorCode = String.valueOf(response.getCode());
                }
            }
            return this;
        }
    }
}
