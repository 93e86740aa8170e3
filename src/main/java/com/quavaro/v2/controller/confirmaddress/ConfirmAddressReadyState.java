package com.quavaro.v2.controller.confirmaddress;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.quavaro.v2.controller.AbstractControllerState;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.Server;
import com.quavaro.v2.controller.usermain.SearchingAddressState;
import com.quavaro.v2.model.AddressInputInfo;
import com.quavaro.v2.model.TaxiCall;

import org.json.JSONObject;

/**
 * Ready state of the confirm-address screen: address search (105), the call (111) and its cancel
 * (112), and the payment methods (126, 133) and optionals (134, 135) fetches. The call replies
 * 218 with the placed call, 219 with the server's status on failure, and the cancel 220.
 */
public class ConfirmAddressReadyState extends AbstractControllerState {
    private static final String TAG = ConfirmAddressReadyState.class.getSimpleName();

    /** The call in progress, shared across the states the controller moves through. */
    private static volatile TaxiCall currentCall;

    /** Guards the flags below and the hand-over of a placed call to currentCall. */
    private static final Object LOCK = new Object();
    /** A call request has been sent and its reply has not arrived yet. */
    private static boolean callPending;
    /** The controller whose passenger cancelled while the call request was awaiting its reply. */
    private static Controller cancelledBy;

    public ConfirmAddressReadyState(Controller controller) {
        super(controller);
    }

    @Override
    public boolean execute(int action, Object data) {
        switch (action) {
            case 105:
                controller.changeState(new SearchingAddressState(controller, (AddressInputInfo) data,
                        new ConfirmAddressReadyState(controller)));
                return true;
            case 111:
                startCall((TaxiCall) data);
                return true;
            case 112:
                cancelCall();
                return true;
            case 126:
            case 133:
                controller.changeState(new GettingPaymentMethodsState(controller, (String) data,
                        new ConfirmAddressReadyState(controller)));
                return true;
            case 134:
                controller.changeState(new GettingOptionalsState(controller, (LatLng) data,
                        new ConfirmAddressReadyState(controller)));
                return true;
            case 135:
                final Object[] args = (Object[]) data;
                controller.changeState(new GettingPaymentMethodsThenOptionalsState(controller, (String) args[0],
                        (LatLng) args[1], new ConfirmAddressReadyState(controller)));
                return true;
            default:
                return false;
        }
    }

    @Override
    public void dispose() {
    }

    private void startCall(final TaxiCall call) {
        synchronized (LOCK) {
            callPending = true;
            cancelledBy = null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject json = new JSONObject(Server.callTaxi(call.getLatitude(), call.getLongitude(),
                            call.getVenue(), call.getNumber(), call.getPaymentMethods(), call.getAdditionalInfo(),
                            call.getCity(), call.getPostalCode(), call.getEmployeeId(), call.getCostCenterId(),
                            call.getProjectId(), call.getNote()));
                    // A reply without a call id carries the reason in its status.
                    if (!json.has("callId")) {
                        final Controller by = finishCall(null);
                        (by != null ? by : controller).notifyOutboxHandlers(219, json.optString("status", null));
                        return;
                    }
                    call.setCallId(json.getLong("callId"));
                    call.setWaitTime(json.optInt("waitTime"));
                    call.setCallStatus(TaxiCall.STATUS_WAITING);
                    final Controller by = finishCall(call);
                    if (by != null) {
                        Server.cancelCall(call.getCallId());
                        by.notifyOutboxHandlers(220);
                        return;
                    }
                    controller.notifyOutboxHandlers(218, currentCall);
                } catch (Exception e) {
                    Log.w(TAG, "Could not call a taxi", e);
                    final Controller by = finishCall(null);
                    (by != null ? by : controller).notifyOutboxHandlers(219);
                }
            }
        }).start();
    }

    /** The controller that cancelled the pending call, which the reply goes to, or null. */
    private static Controller finishCall(TaxiCall placed) {
        synchronized (LOCK) {
            callPending = false;
            if (cancelledBy == null && placed != null) {
                currentCall = placed;
            }
            return cancelledBy;
        }
    }

    private void cancelCall() {
        final TaxiCall call;
        synchronized (LOCK) {
            if (callPending) {
                cancelledBy = controller;
                return;
            }
            call = currentCall;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (call != null && call.getCallId() != null) {
                        Server.cancelCall(call.getCallId());
                    }
                    currentCall = null;
                    controller.notifyOutboxHandlers(220);
                } catch (Server.ServerException e) {
                    Log.w(TAG, "Could not cancel the call", e);
                    controller.notifyOutboxHandlers(219);
                }
            }
        }).start();
    }
}
