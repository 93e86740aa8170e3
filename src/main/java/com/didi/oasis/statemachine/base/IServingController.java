/*
 * Contract that the client drives: start and end serving for an order, advance with an optional
 * transition map, manage state observers and trip status callbacks, and set the actions run for
 * intercepted steps or phone verification results.
 */
package com.didi.oasis.statemachine.base;

import com.didi.oasis.driver.common.IDriverTripStatusCallback;
import com.didi.oasis.orderflow.model.DrvOrderDetail;

import java.util.HashMap;

public interface IServingController {

    void startServing(DrvOrderDetail orderDetail);

    void next(HashMap<String, Object> transitionHashMap);

    void endServing();

    void subscribe(IStateObserver observer);

    void unsubscribe(IStateObserver observer);

    void setInterceptAction(IInterceptAction action);

    void setVerifyPhoneAction(IInterceptAction action);

    void setVerifyFailAction(IInterceptAction action);

    void addTripStatusCallback(IDriverTripStatusCallback callback);

    void removeTripStatusCallback(IDriverTripStatusCallback callback);
}
