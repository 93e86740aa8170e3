/*
 * Base presenter for the travel group info component, which holds an ITravelGroupInfoView.
 * Subclasses must accept a component creator, and cancel-rule clicks do nothing unless overridden.
 */
package com.didi.component.travelGroupInfo;

import com.didi.component.common.base.BaseExpressPresenter;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IViewContainer;

public abstract class AbsTravelGroupInfoPresenter extends BaseExpressPresenter<ITravelGroupInfoView> {

    public AbsTravelGroupInfoPresenter(ComponentParams params) {
        super(params);
    }

    public abstract void setComponentCreator(IViewContainer.IComponentCreator creator);

    public void onCancelRuleClicked() {
    }
}
