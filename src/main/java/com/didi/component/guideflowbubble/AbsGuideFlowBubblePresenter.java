/*
 * Defines the presenter contract that the guide bubble view calls: pick an estimate item by index,
 * or open a link from rich text.
 */
package com.didi.component.guideflowbubble;

import com.didi.component.common.base.BaseExpressPresenter;
import com.didi.component.core.ComponentParams;

public abstract class AbsGuideFlowBubblePresenter extends BaseExpressPresenter<IGuideFlowBubbleView> {

    public AbsGuideFlowBubblePresenter(ComponentParams params) {
        super(params);
    }

    public abstract void selectEstimateItem(int index);

    public abstract void onRichInfoClick(String url);
}
