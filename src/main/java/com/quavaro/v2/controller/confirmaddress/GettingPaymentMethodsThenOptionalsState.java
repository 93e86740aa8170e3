package com.quavaro.v2.controller.confirmaddress;

import com.google.android.gms.maps.model.LatLng;
import com.quavaro.v2.controller.AbstractControllerState;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.ControllerState;

/**
 * Runs both fetches one after the other on a single thread. Each fetch sends its own result, and
 * the state changes once, after both.
 */
public class GettingPaymentMethodsThenOptionalsState extends AbstractControllerState {
    public static final String TAG = GettingPaymentMethodsThenOptionalsState.class.getSimpleName();

    /**
     * This thread and lock are separate from those of the two single-fetch states, so starting
     * this fetch never interrupts theirs.
     */
    private static Thread currentThread;
    private static final Object lock = new Object();

    private final ControllerState nextState;

    public GettingPaymentMethodsThenOptionalsState(Controller controller, String payment, LatLng coords, ControllerState nextState) {
        super(controller);
        this.nextState = nextState;
        get(payment, coords);
    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean execute(int what, Object message) {
        return false;
    }

    private void get(final String payment, final LatLng coords) {
        if (currentThread != null) {
            currentThread.interrupt();
            currentThread = null;
        }

        synchronized (lock) {
            if (currentThread == null) {
                currentThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The payment methods result is always sent before the optionals result.
                        GettingPaymentMethodsState.getPaymentMethods(controller, payment);
                        if (isSuperseded()) {
                            return;
                        }
                        GettingOptionalsState.getOptionals(controller, coords);
                        if (isSuperseded()) {
                            return;
                        }
                        controller.changeState(nextState);
                    }

                });

                currentThread.start();
            }
        }
    }

    private static boolean isSuperseded() {
        synchronized (lock) {
            return currentThread != Thread.currentThread();
        }
    }

}
