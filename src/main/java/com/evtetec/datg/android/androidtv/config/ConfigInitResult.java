/*
 * Immutable outcome of configuration startup: a success flag plus an optional error message,
 * created only through the nested Builder because the constructor is private.
 */
package com.evtetec.datg.android.androidtv.config;

public class ConfigInitResult {

    private boolean success;
    private String errorMessage;

    private ConfigInitResult(boolean success, String errorMessage) {
        this.success = success;
        this.errorMessage = errorMessage;
    }

    public boolean isSucess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Fields start as false and null, so a Builder that never calls success() builds a failed
     * result; the last success() or fail() call wins.
     */
    public static class Builder {
        private boolean success;
        private String errorMessage;

        public Builder success() {
            success = true;
            return this;
        }

        public Builder fail() {
            success = false;
            return this;
        }

        public Builder errorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public ConfigInitResult build() {
            return new ConfigInitResult(success, errorMessage);
        }
    }
}
