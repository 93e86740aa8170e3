/*
 * On-service panel presenter with only a constructor, so all panel behaviour comes from the
 * parent.
 */
package com.didiglobal.passenger.rus.component;

import com.didi.component.comp_xpanel.presenter.GlobalXPanelOnServicePresenter;
import com.didi.component.core.ComponentParams;

public class RusXpanelOnServicePresenter extends GlobalXPanelOnServicePresenter {

    public RusXpanelOnServicePresenter(ComponentParams params) {
        super(params);
    }


}
