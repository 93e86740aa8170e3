/*
 * View contract the presenter drives: show the bubble from its model, hide it, and follow drag
 * offsets.
 */
package com.didi.component.guideflowbubble;

import com.didi.component.business.model.GuideFlowBubble;
import com.didi.component.core.IView;

public interface IGuideFlowBubbleView extends IView<AbsGuideFlowBubblePresenter> {

    void showBubble(GuideFlowBubble guieFlowbubble);

    void hideBubble();

    void onDrag(int initialOffset, int offset);
}
