// Stand-in for the Everyplay screen-recording SDK (not served): keeps its settings and recording state, records nothing.
package com.everyplay;

import android.app.Activity;

/** The SDK under the obfuscated names its callers use: a_2 is the recorder, d_2 its listener. */
public final class Everyplay {

    private Everyplay() {
    }

    /** The SDK's listener. */
    public interface d_2 {
        void onEveryplayAccountDidChange();

        void onEveryplayFaceCamRecordingPermission(int granted);

        void onEveryplayFaceCamSessionStarted();

        void onEveryplayFaceCamSessionStopped();

        void onEveryplayHidden();

        void onEveryplayReadyForRecording(int ready);

        void onEveryplayRecordingStarted();

        void onEveryplayRecordingStopped();

        void onEveryplayShown();

        void onEveryplayThumbnailReadyAtTextureId(int textureId, int portraitMode);

        void onEveryplayUploadDidComplete(int videoId);

        void onEveryplayUploadDidProgress(int videoId, double progress);

        void onEveryplayUploadDidStart(int videoId);
    }

    /** The recorder. */
    public static final class a_2 {
        private static String clientId;
        private static String clientSecret;
        private static String redirectUri;
        private static d_2 listener;
        private static int targetFps;
        private static int motionFactor;
        private static int maxRecordingMinutes;
        private static int lowMemoryDevice;
        private static int disableSingleCoreDevices;
        private static boolean recording;

        private a_2() {
        }

        /** Sets the client credentials and the sign-in redirect. */
        public static void a(String id, String secret, String redirect) {
            clientId = id;
            clientSecret = secret;
            redirectUri = redirect;
        }

        /** Starts the SDK for an activity; true when it is ready to record at once. */
        public static boolean a(d_2 l, Activity activity) {
            listener = l;
            return clientId != null && clientSecret != null && activity != null;
        }

        public static void a(int fps) {
            targetFps = fps;
        }

        public static void b(int factor) {
            motionFactor = factor;
        }

        public static void c(int minutes) {
            maxRecordingMinutes = minutes;
        }

        public static void d(int lowMemory) {
            lowMemoryDevice = lowMemory;
        }

        public static void e(int disable) {
            disableSingleCoreDevices = disable;
        }

        /** Recording supported: not on a single-core device when those are disabled. */
        public static boolean c() {
            return !(disableSingleCoreDevices != 0 && h());
        }

        public static boolean d() {
            return recording;
        }

        /** Paused: this stand-in never pauses. */
        public static boolean e() {
            return false;
        }

        /** Starts recording. */
        public static void f() {
            if (!recording && c()) {
                recording = true;
                if (listener != null) {
                    listener.onEveryplayRecordingStarted();
                }
            }
        }

        /** Stops recording. */
        public static void g() {
            if (recording) {
                recording = false;
                if (listener != null) {
                    listener.onEveryplayRecordingStopped();
                }
            }
        }

        public static boolean h() {
            return Runtime.getRuntime().availableProcessors() == 1;
        }
    }
}
