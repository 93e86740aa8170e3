/*
 * Plugs the guide flow bubble into the component framework, registered as product "ride" and type
 * "guide_flow_bubble".
 */
package com.didi.component.guideflowbubble;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.guideflowbubble.impl.GuideFlowBubblePresenter;
import com.didi.component.guideflowbubble.impl.GuideFlowBubbleView;

@ComponentRegister(product = "ride", type = "guide_flow_bubble")
public class GuideFlowBubbleComponent extends BaseComponent<IGuideFlowBubbleView, AbsGuideFlowBubblePresenter> {

    @Override
    protected IGuideFlowBubbleView onCreateView(ComponentParams params, ViewGroup parent) {
        // The view is built with the host activity and attached into the parent container given by
        // the framework.
        return new GuideFlowBubbleView(params.getActivity(), parent);
    }

    @Override
    protected AbsGuideFlowBubblePresenter onCreatePresenter(ComponentParams params) {
        // The presenter gets the same params; the base component is what wires view and presenter
        // together.
        return new GuideFlowBubblePresenter(params);
    }
}
