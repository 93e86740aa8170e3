/*
 * Makes blocking HTTP calls through a Volley RequestQueue. Each call queues a request whose
 * success and error listener are both a RequestFuture, then waits on that future in awaitResponse
 * for up to 15 seconds. sendCloudMessagingId builds a GET URL under apiUrl and reports whether the
 * body reads OK. fetch hands a class and a path to TypedRequest for a typed result. Errors
 * delivered to the future surface as VolleyServerException, while a timeout or interrupt returns
 * null, so the calling thread is held for up to 15 seconds.
 */
package com.quavaro.passenger.v3.networking;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.quavaro.data.network.api.ApiClient;

import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class Server {
    public final Uri apiUrl;
    public final Uri webUrl;
    public final RequestQueue requestQueue;
    public final Locale locale;
    public ApiClient apiClient;

    public Server(ApiClient apiClient, Uri apiUrl, Uri webUrl, RequestQueue requestQueue, Locale locale) {
        this.apiClient = apiClient;
        this.apiUrl = apiUrl;
        this.webUrl = webUrl;
        this.requestQueue = requestQueue;
        this.locale = locale;
    }

    public final boolean sendCloudMessagingId(String cloudMessagingId, Long passengerId, String country)
            throws VolleyServerException {
        Uri.Builder builder = this.apiUrl.buildUpon()
                .appendPath("cloudMessaging")
                .appendQueryParameter("cloudMessagingId", cloudMessagingId);
        // A null, zero or negative passengerId leaves the parameter out, and so does an empty or
        // null country. For example, passengerId 0 and country null send only cloudMessagingId,
        // userType and platform.
        if (passengerId != null && passengerId > 0) {
            builder.appendQueryParameter("passengerId", String.valueOf(passengerId));
        }
        if (!TextUtils.isEmpty(country)) {
            builder.appendQueryParameter("country", country);
        }
        builder.appendQueryParameter("userType", "PASSENGER");
        builder.appendQueryParameter("platform", "ANDROID");
        String uri = builder.toString();
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest request = new StringRequest(uri, future, future);
        requestQueue.add(request);
        String response = awaitResponse(future);
        // Every double quote is stripped and the result trimmed before the compare, so a plain OK
        // and a JSON string "OK" both count. A null from a timeout gives false.
        return response != null && response.replace("\"", "").trim().equals("OK");
    }

    /**
     * The future serves as both listeners, so either a result of type T or the error wrapped by
     * awaitResponse comes back. Null means no answer within 15 seconds.
     */
    public final <T> T fetch(Class<T> klass, String path)
            throws VolleyServerException {
        RequestFuture<T> future = RequestFuture.newFuture();
        requestQueue.add(
                new com.quavaro.passenger.v3.networking.request.TypedRequest<T>(klass, path, future, future));
        return awaitResponse(future);
    }

    /**
     * A Volley error reaches get() wrapped in ExecutionException, which is wrapped again here.
     * Timeout and interrupt fall through to return null, so callers can't tell them from a null
     * result.
     */
    public static <T> T awaitResponse(RequestFuture<T> future)
            throws VolleyServerException {
        T response = null;
        try {
            response = future.get(15, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw new VolleyServerException(e);
        } catch (TimeoutException | InterruptedException ignored) {
            // a timeout or interruption yields no response
        }
        return response;
    }

    public static class VolleyServerException extends Exception {
        public VolleyServerException(Throwable throwable) {
            super(throwable);
        }
    }
}
