package com.quavaro.v2.controller.confirmaddress;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.quavaro.v2.UserApp;
import com.quavaro.v2.controller.AbstractControllerState;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.ControllerState;
import com.quavaro.v2.controller.Server;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.PaymentMethod;
import com.quavaro.v2.util.Strings;

import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the payment methods on a background thread, publishes them, then moves the controller to
 * nextState. It handles no messages itself.
 */
public class GettingPaymentMethodsState extends AbstractControllerState {
    public static final String TAG = GettingPaymentMethodsState.class.getSimpleName();

    private static Thread currentThread;
    private static final Object lock = new Object();

    private final ControllerState nextState;

    public GettingPaymentMethodsState(Controller controller, String payment, ControllerState nextState) {
        super(controller);
        this.nextState = nextState;
        get(payment);
    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean execute(int what, Object message) {
        return false;
    }

    private void get(final String payment) {
        synchronized (lock) {
            if (currentThread != null) {
                currentThread.interrupt();
                currentThread = null;
            }

            if (currentThread == null) {
                currentThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        getPaymentMethods(controller, payment);
                        synchronized (lock) {
                            if (currentThread != Thread.currentThread()) {
                                return;
                            }
                            currentThread = null;
                            controller.changeState(nextState);
                        }
                    }

                });

                currentThread.start();
            }
        }
    }

    static void getPaymentMethods(Controller controller, String payment) {
        Set<PaymentMethod> paymentMethods = new TreeSet<PaymentMethod>();
        boolean completedRegularly = false;

        try {
            long userId = Model.getInstance().getUserId();
            String jsonStringResponse = Server.getPaymentMethods(userId, UserApp.getLocale());
            if (!Strings.isNullOrEmpty(jsonStringResponse)) {
                JSONObject basePaymentMethodsJSON = new JSONObject(jsonStringResponse);
                // A missing "payments" array throws and marks the fetch failed.
                // "paymentsToRegister" below is optional.
                JSONArray paymentsJSONArr = basePaymentMethodsJSON.getJSONArray("payments");

                int position = 0;
                JSONObject paymentMethodJSON;
                while ((paymentMethodJSON = paymentsJSONArr.optJSONObject(position++)) != null) {
                    PaymentMethod p = new PaymentMethod(paymentMethodJSON);
                    paymentMethods.add(p);
                }

                JSONArray paymentsToRegisterJSONArr = basePaymentMethodsJSON.optJSONArray("paymentsToRegister");
                if (paymentsToRegisterJSONArr != null) {
                    int registerPosition = 0;
                    JSONObject paymentToRegisterMethodJSON;
                    while ((paymentToRegisterMethodJSON = paymentsToRegisterJSONArr.optJSONObject(registerPosition++)) != null) {
                        PaymentMethod p = new PaymentMethod(paymentToRegisterMethodJSON);
                        // A method still to be registered is offered only if it opens in a web
                        // view and has a URL.
                        if (p.shouldOpenIn(PaymentMethod.WhereToOpen.WEBVIEW) &&
                                p.hasUrl()) {
                            paymentMethods.add(p);
                        }
                    }
                }
            }

            completedRegularly = true;
        } catch (Server.ServerException e) {
            Log.w(TAG, e.getMessage(), e);
        } catch (JSONException e) {
            Log.w(TAG, "Unable to parse payment methods JSON response", e);
        } catch (Exception e) {
            Log.e(TAG, "Unexpected exception", e);
            Crashlytics.logException(e);
        }

        // An empty result from an error or an empty response becomes the fallback methods.
        if (paymentMethods.isEmpty()) {
            paymentMethods.addAll(new PaymentMethod.Builder().buildFallbackPaymentMethods());
        }

        // Runs after the fallback step, so the requested key can also be selected among the
        // fallback methods.
        if (payment != null) {
            GettingPaymentMethodsState.updatePaymentsToKey(paymentMethods, payment);
        }

        // Sends 235 on completion and 240 after any exception. Both carry the set.
        synchronized (lock) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            if (completedRegularly) {
                controller.notifyOutboxHandlers(235, paymentMethods);
            } else {
                controller.notifyOutboxHandlers(240, paymentMethods);
            }
        }
    }

    /**
     * Selects every method whose key equals paymentKeyToCall and deselects the rest. If no key
     * matches, nothing stays selected. getKey() must not return null.
     */
    private static void updatePaymentsToKey(Set<PaymentMethod> payments, String paymentKeyToCall) {
        Log.d(TAG, "request for update payments to key " + paymentKeyToCall);
        for (PaymentMethod payment : payments) {
            boolean isPaymentKeyToCall = payment.getKey().equals(paymentKeyToCall);
            if (payment.isSelected() && !isPaymentKeyToCall) {
                payment.setSelected(false);
            } else if (isPaymentKeyToCall) {
                payment.setSelected(true);
            }
        }
    }

}
