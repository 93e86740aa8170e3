/*
 * Connects event bus messages to the bubble view. onAdd subscribes four listeners, and onRemove
 * unsubscribes the same listener instances under the same keys, so none outlive the component. A
 * show event displays the bubble and logs an exposure. Both the bubble hidden event and the
 * estimate component hidden event hide it, and drag events pass pixel offsets through to the view.
 * In the other direction, the view calls selectEstimateItem and onRichInfoClick, which publish a
 * selection event or route to a URI.
 */
package com.didi.component.guideflowbubble.impl;

import android.app.Activity;
import android.os.Bundle;

import com.didi.component.business.event.GuideBubbleOffsetEvent;
import com.didi.component.business.model.GuideFlowBubble;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.guideflowbubble.AbsGuideFlowBubblePresenter;
import com.didi.component.guideflowbubble.TrackEventUtils;
import com.didi.drouter.api.DRouter;
import com.didi.sdk.util.TextUtil;

public class GuideFlowBubblePresenter extends AbsGuideFlowBubblePresenter {

    public GuideFlowBubblePresenter(ComponentParams params) {
        super(params);
    }

    /**
     * Skips the event while no view is attached or when the payload is null.
     */
    private BaseEventPublisher.OnEventListener<GuideFlowBubble> mGuideBubbleShown = new BaseEventPublisher.OnEventListener<GuideFlowBubble>() {
        @Override
        public void onEvent(String key, GuideFlowBubble guideFlowBubble) {
            if (mView == null || guideFlowBubble == null) {
                return;
            }
            mView.showBubble(guideFlowBubble);
            // Uses the two-argument overload, so this exposure event is sent with to_step 2.
            TrackEventUtils.trackEvent("gp_diversion_tab_sw", guideFlowBubble);
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mGuideBubbleHidden = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent nullEvent) {
            if (mView != null) {
                mView.hideBubble();
            }
        }
    };

    /**
     * Hiding the estimate component also hides the bubble, the same way the bubble's own hidden
     * event does.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEstimateHidden = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            if (mView != null) {
                mView.hideBubble();
            }
        }
    };

    private BaseEventPublisher.OnEventListener<GuideBubbleOffsetEvent> mEstimateDrag = new BaseEventPublisher.OnEventListener<GuideBubbleOffsetEvent>() {
        @Override
        public void onEvent(String key, GuideBubbleOffsetEvent event) {
            if (mView != null && event != null) {
                // Passes the event's initial pixel and left pixel as the view's initialOffset and
                // offset.
                mView.onDrag(event.getInitialPixel(), event.getLeftPixel());
            }
        }
    };

    @Override
    public void selectEstimateItem(int index) {
        // Publishes the index on the bus; the presenter does not select anything itself.
        doPublish("estimate_item_select_event", index);
    }

    @Override
    public void onRichInfoClick(String uri) {
        // Empty URIs are ignored, so a blank link does nothing.
        if (TextUtil.isEmpty(uri)) {
            return;
        }
        Activity activity = getHost().getActivity();
        // DRouter resolves the URI and starts the route from the host activity.
        DRouter.build(uri).start(activity);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        subscribe("estimate_guide_flow_bubble_show", mGuideBubbleShown);
        subscribe("estimate_guide_flow_bubble_hidden", mGuideBubbleHidden);
        subscribe("estimate_component_hidden", mEstimateHidden);
        subscribe("estimate_component_drag_offset", mEstimateDrag);
    }


    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("estimate_guide_flow_bubble_show", mGuideBubbleShown);
        unsubscribe("estimate_guide_flow_bubble_hidden", mGuideBubbleHidden);
        unsubscribe("estimate_component_hidden", mEstimateHidden);
        unsubscribe("estimate_component_drag_offset", mEstimateDrag);
    }
}
