package com.didi.component.common.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Parses server JSON into the ride cards' models off the main thread; the listener is told on
 * the main thread.
 */
public final class GsonUtils {

    /** Told once: the parsed model, or that the text was no such model. */
    public interface OnFromJsonListener<T> {
        void onSuccess(T model);

        void onFail();
    }

    private static final ExecutorService PARSER = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private GsonUtils() {
    }

    public static <T> void fromJsonAsync(final String json, final Class<T> type, final OnFromJsonListener<T> listener) {
        PARSER.execute(new Runnable() {
            @Override
            public void run() {
                T model;
                try {
                    model = new Gson().fromJson(json, type);
                } catch (JsonParseException e) {
                    model = null;
                }
                final T result = model;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (result != null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        });
    }
}
