// Stand-in for the Adobe Mobile SDK configuration: keeps the app context and the configuration read from a stream.
package com.adobe.mobile;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class Config {
    private static Context context;
    private static String configuration;

    private Config() {
    }

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static void overrideConfigStream(InputStream stream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Unreadable configuration stream", e);
        }
        configuration = new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The obfuscated name the callers use for setContext. */
    public static void a(Context ctx) {
        setContext(ctx);
    }

    /** The obfuscated name the callers use for overrideConfigStream. */
    public static void a(InputStream stream) {
        overrideConfigStream(stream);
    }

    public static Context getContext() {
        return context;
    }

    public static String getConfiguration() {
        return configuration;
    }
}
