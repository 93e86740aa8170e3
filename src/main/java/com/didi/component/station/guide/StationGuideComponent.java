/*
 * Registers the station guide card under the "ride" product with type station_guide. It builds a
 * StationGuideView from the business context's Context, a StationGuidePresenter from the params,
 * and a DefaultNotVisibleController as the inflate controller used by SelfControlComponent.
 */
package com.didi.component.station.guide;

import android.view.ViewGroup;

import com.didi.component.business.xpanel.sdk.component.DefaultNotVisibleController;
import com.didi.component.business.xpanel.sdk.component.SelfControlComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.station.guide.impl.StationGuidePresenter;
import com.didi.component.station.guide.impl.StationGuideView;

/**
 * 站点引导的卡片
 */
@ComponentRegister(product = "ride", type = StationGuideComponent.TAG)
public class StationGuideComponent extends SelfControlComponent<IStationGuideView, AbsStationGuidePresenter, DefaultNotVisibleController> {
    public static final String TAG = "station_guide";
    @Override
    protected IStationGuideView onCreateView(ComponentParams params, ViewGroup parent) {
        // A null parent is passed, so the view builds its own card root from the context alone.
        return new StationGuideView(params.bizCtx.getContext(), null);
    }

    @Override
    protected AbsStationGuidePresenter onCreatePresenter(ComponentParams params) {
        return new StationGuidePresenter(params);
    }

    @Override
    protected DefaultNotVisibleController createInflateController() {
        return new DefaultNotVisibleController();
    }
}
