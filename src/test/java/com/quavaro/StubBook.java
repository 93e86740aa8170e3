package com.quavaro;

import com.didi.stubserver.LegacyApiHandler;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Waits for the older screens' server (its requests run off the main thread), running the main looper meanwhile. */
public final class StubBook {

    private StubBook() {
    }

    /** What the server took under [key], once it has. */
    public static JsonObject await(String key) {
        until(() -> LegacyApiHandler.kept(key) != null);
        return LegacyApiHandler.kept(key);
    }

    public static void until(BooleanSupplier condition) {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 400 && !met; i++) {
            // The clock moves a little each time: frames (and the messages waiting on them) run.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                // A latch's wait is real time (the sandbox's clock moves only with the looper).
                new CountDownLatch(1).await(25, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            met = condition.getAsBoolean();
        }
        if (!met) {
            throw new AssertionError("The server's answer never came");
        }
    }
}
