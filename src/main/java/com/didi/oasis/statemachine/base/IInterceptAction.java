/*
 * Receives the failed response model when a serving step is intercepted.
 */
package com.didi.oasis.statemachine.base;

import com.didi.oasis.statemachine.business.model.BaseServingModel;

public interface IInterceptAction {
    void onStateIntercept(BaseServingModel responseModel);
}
