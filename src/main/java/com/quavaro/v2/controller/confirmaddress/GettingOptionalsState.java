package com.quavaro.v2.controller.confirmaddress;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.quavaro.v2.UserApp;
import com.quavaro.v2.controller.AbstractControllerState;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.ControllerState;
import com.quavaro.v2.controller.Server;
import com.quavaro.v2.model.CallOptionals;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.util.Strings;

import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the optionals on a background thread, publishes them, then moves the controller to
 * nextState. It handles no messages itself.
 */
public class GettingOptionalsState extends AbstractControllerState {
    public static final String TAG = GettingOptionalsState.class.getSimpleName();

    /**
     * Static, so it is shared by all instances. Starting a new fetch interrupts the thread of the
     * previous one.
     */
    private static Thread currentThread;
    private static final Object lock = new Object();

    private final ControllerState nextState;

    public GettingOptionalsState(Controller controller, LatLng coords, ControllerState nextState) {
        super(controller);
        this.nextState = nextState;
        get(coords);
    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean execute(int what, Object message) {
        return false;
    }

    private void get(final LatLng coords) {
        synchronized (lock) {
            if (currentThread != null) {
                currentThread.interrupt();
                currentThread = null;
            }

            if (currentThread == null) {
                currentThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        getOptionals(controller, coords);
                        if (!Thread.currentThread().isInterrupted()) {
                            controller.changeState(nextState);
                        }
                    }

                });

                currentThread.start();
            }
        }
    }

    static void getOptionals(Controller controller, LatLng coords) {
        // The TreeSet orders and deduplicates entries by the natural ordering of CallOptionals.
        Set<CallOptionals> optionals = new TreeSet<CallOptionals>();
        boolean completedRegularly = false;

        try {
            long userId = Model.getInstance().getUserId();
            String jsonStringResponse = Server.getAvalaibleOptionals(userId, coords, UserApp.getLocale());
            if (!Strings.isNullOrEmpty(jsonStringResponse)) {
                JSONObject basePaymentMethodsJSON = new JSONObject(jsonStringResponse);
                // getJSONArray throws when "optionals" is missing, so the fetch counts as failed.
                JSONArray paymentsJSONArr = basePaymentMethodsJSON.getJSONArray("optionals");

                int position = 0;
                JSONObject optionalJSON;
                // optJSONObject returns null past the end or at a non-object entry, so the loop
                // stops at the first such position.
                while ((optionalJSON = paymentsJSONArr.optJSONObject(position++)) != null) {
                    CallOptionals c = new CallOptionals(optionalJSON);
                    optionals.add(c);
                }
            }

            // Also reached on an empty response, which counts as completed.
            completedRegularly = true;
        } catch (Server.ServerException e) {
            Log.w(TAG, e.getMessage(), e);
        } catch (JSONException e) {
            Log.w(TAG, "Unable to parse payment methods JSON response", e);
        } catch (Exception e) {
            Log.e(TAG, "Unexpected exception", e);
            Crashlytics.logException(e);
        }

        // An empty result, whether from an error or an empty response, is replaced by the fallback
        // optionals.
        if (optionals.isEmpty()) {
            optionals.addAll(new CallOptionals.Builder().buildFallbackOptionals());
        }

        // A fetch whose thread has been interrupted publishes nothing.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }

        // Sends 238 on completion and 239 after any exception. Both carry the set.
        if (completedRegularly) {
            controller.notifyOutboxHandlers(238, optionals);
        } else {
            controller.notifyOutboxHandlers(239, optionals);
        }
    }

}
