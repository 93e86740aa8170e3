/*
 * Abstract station guide presenter that fixes BaseExpressPresenter's view type to
 * IStationGuideView and forwards the component params.
 */
package com.didi.component.station.guide;

import com.didi.component.common.base.BaseExpressPresenter;
import com.didi.component.core.ComponentParams;

public abstract class AbsStationGuidePresenter extends BaseExpressPresenter<IStationGuideView> {
    public AbsStationGuidePresenter(ComponentParams params) {
        super(params);
    }
}
