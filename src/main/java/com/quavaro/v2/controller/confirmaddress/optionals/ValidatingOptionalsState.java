package com.quavaro.v2.controller.confirmaddress.optionals;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.quavaro.v2.UserApp;
import com.quavaro.v2.controller.AbstractControllerState;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.ControllerState;
import com.quavaro.v2.controller.Server;
import com.quavaro.v2.model.CallOptionals;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.util.Strings;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the selected optionals to the server for validation on a background thread, reports the
 * outcome, then moves the controller to nextState.
 */
public class ValidatingOptionalsState extends AbstractControllerState {
    public static final String TAG = ValidatingOptionalsState.class.getSimpleName();

    /**
     * Static, so a new validation interrupts the thread of the previous one.
     */
    private static Thread currentThread;
    private static final Object lock = new Object();

    private final ControllerState nextState;

    public ValidatingOptionalsState(Controller controller, List<CallOptionals> selectedOptionals, ControllerState nextState) {
        super(controller);
        this.nextState = nextState;
        validate(selectedOptionals);
    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean execute(int what, Object message) {
        return false;
    }

    private void validate(final List<CallOptionals> selectedOptionals) {
        if (currentThread != null) {
            currentThread.interrupt();
            currentThread = null;
        }

        synchronized (lock) {
            if (currentThread == null) {
                currentThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        boolean completedRegularly = false;

                        try {
                            long userId = Model.getInstance().getUserId();
                            String jsonStringResponse = Server.validateOptionals(userId, selectedOptionals, UserApp.getLocale());
                            if (Thread.currentThread().isInterrupted()) {
                                return;
                            }
                            // Unlike the fetch states, an empty response leaves completedRegularly
                            // false and is reported as 242.
                            if (!Strings.isNullOrEmpty(jsonStringResponse)) {
                                JSONObject responseJSON = new JSONObject(jsonStringResponse);
                                boolean wasValidated = responseJSON.getBoolean("validated");
                                // optString returns "" when "message" is absent. The message is
                                // sent with either outcome.
                                String errorMessageIfNotValidated = responseJSON.optString("message");

                                // 243 when validated, 241 when rejected.
                                if (wasValidated) {
                                    controller.notifyOutboxHandlers(243, errorMessageIfNotValidated);
                                } else {
                                    controller.notifyOutboxHandlers(241, errorMessageIfNotValidated);
                                }

                                completedRegularly = true;
                            }
                        } catch (Server.ServerException e) {
                            Log.w(TAG, e.getMessage(), e);
                        } catch (JSONException e) {
                            Log.w(TAG, "Unable to parse payment methods JSON response", e);
                        } catch (Exception e) {
                            Log.e(TAG, "Unexpected exception", e);
                            Crashlytics.logException(e);
                        }

                        if (Thread.currentThread().isInterrupted()) {
                            return;
                        }

                        // 242 has no payload. It is sent after any exception, including a missing
                        // "validated" key.
                        if (!completedRegularly) {
                            controller.notifyOutboxHandlers(242);
                        }

                        // The state changes after every outcome, failure included.
                        controller.changeState(nextState);
                    }

                });

                currentThread.start();
            }
        }
    }

}
