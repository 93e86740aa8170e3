/*
 * Always returns a new NormalServingController; the order detail passed in is not consulted.
 */
package com.didi.oasis.statemachine.business;

import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didi.oasis.statemachine.base.IServingController;

public class ServingControllerFactory {

    public static IServingController getServingController(DrvOrderDetail orderDetail) {
        return new NormalServingController();
    }
}
