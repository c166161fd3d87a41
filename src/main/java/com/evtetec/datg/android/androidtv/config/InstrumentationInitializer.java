/*
 * Registers logging and analytics back ends once per instance, driven by the analytics feature of
 * the remote configuration. Console and logcat loggers are added first, then the omniture and
 * telemetry sub-maps decide whether an Omniture logger and a telemetry logger join them. Omniture
 * setup also fetches an online config file asynchronously and hands it to Config when it arrives,
 * while telemetry also loads the newer Groot with a telemetry configuration. The feature is read
 * only at the moment initialize runs.
 */
package com.evtetec.datg.android.androidtv.config;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.adobe.mobile.Config;
import com.evtetec.datg.android.androidtv.util.GrootUtil;
import com.evtetec.datg.groot.GrootConfiguration;
import com.evtetec.datg.groot.telemetry.Environment;
import com.evtetec.datg.groot.telemetry.TelemetryConfiguration;
import com.evtetec.datg.groot_old.Groot;
import com.evtetec.datg.groot_old.Log;
import com.evtetec.datg.groot_old.logger.ConsoleLogger;
import com.evtetec.datg.groot_old.logger.LogcatLogger;
import com.evtetec.datg.groot_old.logger.OmnitureLogger;
import com.evtetec.datg.groot_old.logger.TelemetryLogger;
import com.evtetec.datg.nebula.config.ConfigurationManager;
import com.evtetec.datg.nebula.config.model.Feature;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InstrumentationInitializer {

    private static final String KEY_ANALYTICS = "analytics";
    private static final String KEY_OMNITURE = "omniture";
    private static final String KEY_TELEMETRY = "telemetry";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_LOG_EVENTS = "logEvents";
    private static final String KEY_OMNITURE_URL = "url";
    private static final String KEY_TELEMETRY_URL = "url";

    /**
     * Set only after the whole try block succeeds; an exception leaves it false, so a later call
     * runs the full sequence again.
     */
    private boolean isInitialized = false;
    private final Context context;

    public InstrumentationInitializer(Context context) {

        this.context = context;
    }

    public void initialize() {
        if (!isInitialized) {
            // Added before configuration is read, so these loggers are in place even if the rest
            // fails.
            Groot.addLogger(new ConsoleLogger(), Integer.MAX_VALUE);
            Groot.addLogger(new LogcatLogger(), Integer.MAX_VALUE);

            try {
                boolean shouldSendTelemetry;
                String telemetryUrl = null;
                boolean isOmnitureEnabled = false;
                String onlineConfigUrl = null;

                // A missing analytics feature, null params or an absent telemetry key each leave
                // telemetry off and Omniture disabled.
                Feature instrumentationFeature = ConfigurationManager.getFeature(KEY_ANALYTICS);
                if (instrumentationFeature != null) {
                    ArrayMap<String, Object> params = instrumentationFeature.getParams();
                    if (params != null) {
                        String key = KEY_OMNITURE;
                        if (params.containsKey(key)) {
                            ArrayMap<String, Object> omnitureParams = (ArrayMap<String, Object>) params.get(key);
                            if (omnitureParams != null) {
                                // When the omniture map is present it must hold both enabled, as a
                                // Boolean, and url; a missing entry throws, the catch below logs
                                // it, and initialization is not marked done.
                                isOmnitureEnabled = (boolean) omnitureParams.get(KEY_ENABLED);
                                onlineConfigUrl = omnitureParams.get(KEY_OMNITURE_URL).toString();
                            }
                        }

                        key = KEY_TELEMETRY;
                        if (params.containsKey(key)) {
                            ArrayMap<String, Object> telemetryParams = (ArrayMap<String, Object>) params.get(key);
                            // Telemetry is on only when logEvents is true; its url is read only
                            // then and may still be null or empty.
                            shouldSendTelemetry = telemetryParams != null && (boolean) telemetryParams.get(KEY_LOG_EVENTS);
                            telemetryUrl = shouldSendTelemetry ? (String) telemetryParams.get(KEY_TELEMETRY_URL) : null;
                        } else {
                            shouldSendTelemetry = false;
                        }
                    } else {
                        shouldSendTelemetry = false;
                    }
                } else {
                    shouldSendTelemetry = false;
                }

                // Example: omniture {enabled: true, url: ""} skips this block, because an empty
                // URL counts as absent.
                if (isOmnitureEnabled && !TextUtils.isEmpty(onlineConfigUrl)) {
                    Config.a(context);
                    // The file is fetched on the io scheduler and delivered on the main thread;
                    // its JSON is re-encoded as UTF-8 bytes and passed to Config.a as a stream,
                    // with any failure only logged.
                    GrootUtil.fetchOnlineFile(onlineConfigUrl)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<JSONObject>() {
                                @Override
                                public void onCompleted() {

                                    Log.debug("fetchOnlineFile.onCompleted()");
                                }

                                @Override
                                public void onError(Throwable e) {

                                    Log.error(e, e.getMessage());
                                }

                                @Override
                                public void onNext(JSONObject response) {

                                    try {
                                        ByteArrayInputStream is = new ByteArrayInputStream(response.toString().getBytes(StandardCharsets.UTF_8));
                                        Config.a(is);
                                    } catch (Throwable e) {
                                        Log.error(e, e.getMessage());
                                    }
                                }
                            });

                    // Registered right away, before the online file arrives, since the
                    // subscription above does not block.
                    Groot.addLogger(new OmnitureLogger(), Integer.MAX_VALUE);
                }

                if (shouldSendTelemetry) {
                    TelemetryLogger telemetryLogger = new TelemetryLogger();
                    Groot.addLogger(telemetryLogger, Integer.MAX_VALUE);
                    // The logger is started even when telemetryUrl is null or empty; only the
                    // newer Groot load below needs a non-empty URL.
                    telemetryLogger.startService(context, telemetryUrl);
                    if (!TextUtils.isEmpty(telemetryUrl)) {
                        com.evtetec.datg.groot.Groot.INSTANCE.load(Collections.<GrootConfiguration>singletonList(
                                new TelemetryConfiguration(context, telemetryUrl, Environment.PRODUCTION, null, null, null)),
                                com.evtetec.datg.groot.Groot.INSTANCE.getExecutionMethod());
                    }
                }

                isInitialized = true;
            } catch (Exception e) {
                Log.error("Error initializing Groot", e.getMessage());
            }
        }
    }
}
