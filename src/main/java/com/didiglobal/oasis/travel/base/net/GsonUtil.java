/*
 * Keeps one shared Gson for conversions to and from JSON. fromJsonAsync parses on a single
 * background thread, one job at a time in submit order, and delivers on the main thread: a parsed
 * object goes to onSuccess, and a parse error or a null result goes to onFail.
 */
package com.didiglobal.oasis.travel.base.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Gson helper of the travel layer; {@link #fromJsonAsync} parses off the main thread and answers
 * on it.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public interface OnFromJsonListener<T> {
        void onSuccess(T t);

        void onFail();
    }

    public static Object fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Parse errors become null here, unlike the Type overload above, which lets exceptions escape.
     */
    public static <T> T fromJson(String json, Class<T> clz) {
        try {
            return GSON.fromJson(json, clz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> void fromJsonAsync(final String json, final Class<T> clz, final OnFromJsonListener<T> listener) {
        // Bound to the main looper, so the call may come from any thread and the listener always
        // runs on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final T t = fromJson(json, clz);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener still costs a parse; only the delivery is skipped.
                        if (listener == null) {
                            return;
                        }
                        if (t != null) {
                            listener.onSuccess(t);
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        });
    }
}
