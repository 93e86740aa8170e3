/*
 * Reports a step result: the response plus the next status on success, or the response alone on
 * failure.
 */
package com.didi.oasis.statemachine.base;

import com.didi.oasis.statemachine.business.model.BaseServingModel;

public interface IStateTransitionCallback<T extends BaseServingModel> {
    void onSuccess(T responseModel,int nextStatus);

    void onFailure(T responseModel);
}
