package com.didi.oasis.statemachine.business.state;

import com.didi.oasis.statemachine.base.BaseServingController;
import com.didi.oasis.statemachine.base.BaseServingState;
import com.didi.oasis.statemachine.base.IStateTransitionCallback;
import com.didi.oasis.statemachine.business.model.BaseServingModel;
import com.didi.oasis.statemachine.business.request.IStateTransitionRequest;

import java.util.HashMap;

/**
 * A driver serving state whose step forward is one trip request: on success the controller moves
 * to the status the server answers, on failure it reports the failed step.
 */
abstract class AbsDriverServingState extends BaseServingState {

    AbsDriverServingState(BaseServingController controller) {
        super(controller);
    }

    /** The request that leaves this state. */
    protected abstract IStateTransitionRequest createRequest();

    @Override
    public void transition(HashMap<String, Object> transitionHashMap) {
        createRequest().doAction(transitionHashMap, new IStateTransitionCallback<BaseServingModel>() {
            @Override
            public void onSuccess(BaseServingModel responseModel, int nextStatus) {
                mController.goNextStateInternal(nextStatus);
            }

            @Override
            public void onFailure(BaseServingModel responseModel) {
                mController.failedToNextStateInternal(responseModel);
            }
        });
    }
}
