package com.didi.component.homedestination.newversion.b;

import com.didi.component.core.ComponentParams;
import com.didi.component.homedestination.newversion.a.HomeDestinationNewPlanAPresenter;

/**
 * Presenter of the plan B card: plan A's behaviour (the card's content and presses do not depend
 * on the map's drag status).
 */
public class HomeDestinationNewPlanBPresenter extends HomeDestinationNewPlanAPresenter {

    public HomeDestinationNewPlanBPresenter(ComponentParams params) {
        super(params);
    }
}
