package com.didi.component.mapflow.presenter;

import com.didi.component.business.event.ResetMapEvent;
import com.didi.component.core.ComponentParams;
import com.didi.map.global.flow.scene.order.waiting.IWaitingForReplyController;
import com.didi.map.global.flow.scene.order.waiting.WaitingForReplyParam;
import com.didi.map.global.flow.scene.order.waiting.WaitingForReplyScene;

/** Base of the map flow presenters of the pages after an order is placed (waiting for a driver). */
public abstract class AbsAfterOrderMapFlowDelegatePresenter extends AbsMapFlowDelegatePresenter {

    public AbsAfterOrderMapFlowDelegatePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(android.os.Bundle bundle) {
        super.onAdd(bundle);
        subscribe("event_map_reset_map", mResetMapListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_map_reset_map", mResetMapListener);
    }

    /**
     * The page's re-centre button, or its panels took this padding: the scene is put back in sight
     * within it.
     */
    private final com.didi.component.core.event.BaseEventPublisher.OnEventListener<ResetMapEvent> mResetMapListener =
            new com.didi.component.core.event.BaseEventPublisher.OnEventListener<ResetMapEvent>() {
                @Override
                public void onEvent(String key, ResetMapEvent event) {
                    if (event != null && event.getPadding() != null) {
                        mCurrentPadding = event.getPadding();
                    }
                    resetMap();
                }
            };

    /** The waiting scene with the pick-up pin and its waiting bubble. */
    public IWaitingForReplyController transformToWaitingForReplyScene(WaitingForReplyParam param) {
        return switchToWaitingScene(param);
    }

    /**
     * The waiting scene of the optimized waiting page: the same pin, which the page then looks at
     * tilted with its search animation instead of a bubble.
     */
    public IWaitingForReplyController transformToWaitingForNewReplyScene(WaitingForReplyParam param) {
        return switchToWaitingScene(param);
    }

    private IWaitingForReplyController switchToWaitingScene(WaitingForReplyParam param) {
        if (mView != null && mView.getMapFlowView() != null) {
            return mView.getMapFlowView().getPresenter().switch2Scene(
                    new WaitingForReplyScene(param, mView.getMapFlowView().getMapViewHolder()));
        }
        return null;
    }
}
