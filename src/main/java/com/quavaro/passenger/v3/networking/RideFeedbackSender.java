package com.quavaro.passenger.v3.networking;

import com.google.gson.Gson;
import com.quavaro.passenger.v3.model.event.SubmitRideRate;
import com.quavaro.passenger.v3.model.request.SendCancelReason;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import util.logging.ErrorLogger;

/**
 * Sends what the ride screens post on the event bus: a ride's rating (RideInfoActivity) to its
 * rate URL and a cancel reason (ReasonToCancelActivity) to the reason URL of the cancelled ride,
 * each as JSON, off the main thread. One sender listens for the whole process.
 */
public final class RideFeedbackSender {
    private static final RideFeedbackSender SENDER = new RideFeedbackSender();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    private RideFeedbackSender() {
    }

    /** Registers the sender on the default event bus, once. */
    public static void listen() {
        de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();
        if (!bus.isRegistered(SENDER)) {
            bus.register(SENDER);
        }
    }

    public void onEventBackgroundThread(SubmitRideRate event) {
        post(event.rateUrl, gson.toJson(event.jobRate));
    }

    public void onEventBackgroundThread(SendCancelReason event) {
        post(event.getCancelReasonUrl(), gson.toJson(event));
    }

    private void post(String url, String body) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                ErrorLogger.info("%s answered %s", url, response.code());
            }
        } catch (IOException e) {
            ErrorLogger.error(e, "Could not send to " + url);
        }
    }
}
