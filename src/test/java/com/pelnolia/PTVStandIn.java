package com.pelnolia;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the PTV stand-in server (stubs/ptv-server/server.py) once per test JVM, on a free port,
 * and points LivePTVServer at it through the ptv.base.url setting.
 */
public final class PTVStandIn {
    private PTVStandIn() {}

    public static synchronized String start() throws Exception {
        String url = System.getProperty("ptv.base.url");
        if (url != null) return url;
        String script = System.getProperty("ptv.server.script", "stubs/ptv-server/server.py");
        final Process process = new ProcessBuilder("python3", script, "--port", "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null || !line.startsWith("PORT ")) throw new IllegalStateException("stand-in: " + line);
        url = "http://127.0.0.1:" + line.substring(5).trim();
        System.setProperty("ptv.base.url", url);
        return url;
    }

    /** Gives replies that nothing waits for a second to arrive. */
    public static void waitForReplies() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the condition holds: replies reach the UI thread through it. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
