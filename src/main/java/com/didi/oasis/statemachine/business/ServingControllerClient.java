/*
 * Process-wide entry point that holds at most one serving controller and forwards calls to it.
 * startServing must come first: it ends any previous controller and builds a new one, and
 * endServing drops it again. When there is no controller, most calls throw in debug builds and
 * return quietly otherwise, but unsubscribe and the trip status callback methods just do nothing.
 */
package com.didi.oasis.statemachine.business;

import com.didi.oasis.driver.common.IDriverTripStatusCallback;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didi.oasis.statemachine.base.BaseServingController;
import com.didi.oasis.statemachine.base.ICompleteActionLogicForAutomateTest;
import com.didi.oasis.statemachine.base.IInterceptAction;
import com.didi.oasis.statemachine.base.IServingController;
import com.didi.oasis.statemachine.base.IStateObserver;
import com.didi.sdk.util.DebugUtils;

import java.util.HashMap;

public class ServingControllerClient {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ServingControllerClient singleton;

    private IServingController mController;

    private ServingControllerClient() {
    }

    public static ServingControllerClient getInstance() {
        if (singleton == null) {
            synchronized (ServingControllerClient.class) {
                if (singleton == null) {
                    singleton = new ServingControllerClient();
                }
            }
        }

        return singleton;
    }

    public void startServing(DrvOrderDetail orderDetail) {
        // An existing controller is ended before it is replaced, so its polling and push listeners
        // are released.
        if (mController != null) {
            mController.endServing();
        }
        // The factory returns a new controller each time, so observers, actions and callbacks
        // registered on the old one are not carried over and must be set again.
        mController = ServingControllerFactory.getServingController(orderDetail);
        mController.startServing(orderDetail);
    }

    public void addTripStatusCallback(IDriverTripStatusCallback callback) {
        if (mController != null) {
            mController.addTripStatusCallback(callback);
        }
    }

    public void removeTripStatusCallback(IDriverTripStatusCallback callback) {
        if (mController != null) {
            mController.removeTripStatusCallback(callback);
        }
    }

    public void next() {
        if (mController == null) {
            if (DebugUtils.isDebug()) {
                throw new RuntimeException("you should call startServing before");
            }
            return;
        }
        // The current state receives a null transition map.
        mController.next(null);
    }

    public void next(HashMap<String, Object> transitionHashMap) {
        if (mController == null) {
            if (DebugUtils.isDebug()) {
                throw new RuntimeException("you should call startServing before");
            }
            return;
        }
        mController.next(transitionHashMap);
    }

    public void endServing() {
        if (mController == null) {
            if (DebugUtils.isDebug()) {
                throw new RuntimeException("you should call startServing before");
            }
        } else {
            mController.endServing();
        }
        // Also runs in release builds when nothing was started; in debug builds the throw above
        // skips it.
        _resetBiz();
    }

    public void subscribe(IStateObserver observer) {
        if (mController == null) {
            if (DebugUtils.isDebug()) {
                throw new RuntimeException("you should call startServing before");
            }
            return;
        }
        // The controller also replays its current state to this observer at once.
        mController.subscribe(observer);
    }

    public void unsubscribe(IStateObserver observer) {
        if (mController != null) {
            mController.unsubscribe(observer);
        }
    }

    public void setInterceptAction(IInterceptAction action) {
        if (mController == null) {
            if (DebugUtils.isDebug()) {
                throw new RuntimeException("you should call startServing before");
            }
            return;
        }
        mController.setInterceptAction(action);
    }

    public void setVerifyPhoneAction(IInterceptAction action) {
        if (mController == null) {
            if (DebugUtils.isDebug()) {
                throw new RuntimeException("you should call startServing before");
            }
            return;
        }
        mController.setVerifyPhoneAction(action);
    }

    public void setVerifyFailAction(IInterceptAction action) {
        if (mController == null) {
            if (DebugUtils.isDebug()) {
                throw new RuntimeException("you should call startServing before");
            }
            return;
        }
        mController.setVerifyFailAction(action);
    }

    public void registerCompleteActionForAutomateTest(ICompleteActionLogicForAutomateTest action) {
        if (mController == null) {
            if (DebugUtils.isDebug()) {
                throw new RuntimeException("you should call startServing before");
            }
            return;
        }
        // Registering test hooks is not part of IServingController, so the call needs this cast
        // and is skipped for any other controller type.
        if (mController instanceof BaseServingController) {
            ((BaseServingController) mController).registerCompleteAction(action);
        }
    }

    private void _resetBiz() {
        // Later calls see no controller until the next startServing.
        mController = null;
    }
}
