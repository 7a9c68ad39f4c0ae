/*
 * Starts one local BanyeServer per JVM and publishes its loopback address in system properties,
 * which the app reads to reach its server and SMS gateway. Every helper calls ensureStarted first,
 * so any order of calls works. lastSms asks the server over HTTP rather than through the object,
 * so it works from any class loader. waitFor is the polling loop tests use so that replies posted
 * from background threads run on the paused main looper.
 */
package com.lorlatix.banye;

import android.os.Looper;

import com.lorlatix.banye.server.BanyeServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * One banye server stand-in per test JVM. Robolectric loads test classes in its own class loaders,
 * so the JVM-wide System properties are the registry: banye.server / banye.sms hold the address
 * (URLContent reads them), "banye.server.instance" holds the server object.
 */
public final class TestServer {
    /**
     * The server object is stored with Properties.put, not setProperty, because it is not a
     * String.
     */
    private static final String INSTANCE = "banye.server.instance";

    private TestServer() {
    }

    /** Starts the server once per JVM (a free loopback port) and points the app at it. */
    public static void ensureStarted() {
        // Locking the one JVM-wide Properties object makes the check-then-start atomic across
        // threads and class loaders. A lock on a static field would belong to only one class
        // loader.
        synchronized (System.getProperties()) {
            // banye.server is written last, so once it is visible, INSTANCE and banye.sms are
            // already set.
            if (System.getProperty("banye.server") != null) {
                return;
            }
            try {
                // Port 0 lets the system pick a free port. The real port is read back from the
                // server.
                BanyeServer server = BanyeServer.start(0);
                String address = "127.0.0.1:" + server.port();
                System.getProperties().put(INSTANCE, server);
                System.setProperty("banye.sms", address);
                System.setProperty("banye.server", address);
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the banye server stand-in", e);
            }
        }
    }

    /** The server started by ensureStarted, or null when it was loaded by another class loader. */
    public static BanyeServer server() {
        ensureStarted();
        Object server = System.getProperties().get(INSTANCE);
        // A BanyeServer from another class loader fails instanceof, so the method returns null
        // instead of throwing ClassCastException.
        return server instanceof BanyeServer ? (BanyeServer) server : null;
    }

    /** The last SMS text the gateway got for this mobile (null when none), read over HTTP. */
    public static String lastSms(String mobile) {
        ensureStarted();
        try {
            URL url = new URL("http://" + System.getProperty("banye.sms") + "/msg/last?mobile="
                    + URLEncoder.encode(mobile, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) > 0;) {
                    out.write(buffer, 0, n);
                }
                in.close();
                String text = new String(out.toByteArray(), "UTF-8");
                // An empty reply means no SMS was recorded for that mobile.
                return text.isEmpty() ? null : text;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the paused main looper until the condition holds (HTTP callbacks are posted to it from
     * background threads); fails after 10 s.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling comes before the first check, so callbacks that were already posted run
            // before the condition is tested.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (RuntimeException e) {
                // Unchecked exceptions pass through unchanged. Errors such as AssertionError are
                // not caught, so a failing check inside the condition fails the test as it is.
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // The deadline is checked after the condition, so a condition met on the last poll
            // still passes. The total wait can exceed 10 s by one idle and one check.
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                // The 20 ms pause gives background threads time to post their results before the
                // next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError("interrupted");
            }
        }
    }
}
