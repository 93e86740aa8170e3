/*
 * Registers a map-flow component whose view wraps the map flow view held by the business context,
 * and whose presenter is chosen from the page id in the component params. Both creation methods
 * override BaseComponent hooks. The view is built the same way on every page, and only the
 * presenter varies with the page.
 */
package com.didiglobal.vamos.comp.mapflow;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.mapflow.presenter.AbsMapFlowDelegatePresenter;
import com.didiglobal.vamos.comp.mapflow.presenter.HomeMapFlowDelegatePresenter;
import com.didiglobal.vamos.comp.mapflow.presenter.SugPageMapFlowDelegatePresenter;
import com.didiglobal.vamos.comp.mapflow.presenter.TripInfoMapFlowDelegatePresenter;
import com.didiglobal.vamos.comp.mapflow.presenter.driver.DrvConfirmMapFlowDelegatePresenter;
import com.didiglobal.vamos.comp.mapflow.presenter.driver.DrvEndServiceMapFlowDelegatePresenter;
import com.didiglobal.vamos.comp.mapflow.presenter.driver.DrvOnServiceMapFlowDelegatePresenter;
import com.didiglobal.vamos.comp.mapflow.presenter.passenger.PaxConfirmMapFlowDelegatePresenter;
import com.didiglobal.vamos.comp.mapflow.presenter.passenger.PaxEndServiceMapFlowDelegatePresenter;
import com.didiglobal.vamos.comp.mapflow.presenter.passenger.PaxOnServiceMapFlowDelegatePresenter;
import com.didiglobal.vamos.comp.mapflow.view.IMapFlowDelegateView;
import com.didiglobal.vamos.comp.mapflow.view.MapFlowDelegateView;

@ComponentRegister(type = "vas_map_flow", product = "vamos")
public class MapFlowComponent extends BaseComponent<IMapFlowDelegateView, AbsMapFlowDelegatePresenter> {

    @Override
    protected IMapFlowDelegateView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        // The passed viewGroup is not used; the view is built from the context and map flow view
        // that bizCtx supplies.
        return new MapFlowDelegateView(componentParams.bizCtx.getContext(), componentParams.bizCtx.getMapFlowView());
    }

    @Override
    protected AbsMapFlowDelegatePresenter onCreatePresenter(ComponentParams componentParams) {
        return createPresenter(componentParams);
    }

    /**
     * Maps known page ids to page-specific presenters, for example 10104 to
     * PaxOnServiceMapFlowDelegatePresenter and 10504 to DrvOnServiceMapFlowDelegatePresenter. It
     * never returns null, because unlisted ids fall back to the home presenter.
     */
    private AbsMapFlowDelegatePresenter createPresenter(ComponentParams componentParams) {
        int pageID = componentParams.pageID;
        switch (pageID) {
            case 10001:
                return new HomeMapFlowDelegatePresenter(componentParams);
            case 10002:
                return new SugPageMapFlowDelegatePresenter(componentParams);
            case 10102:
                return new PaxConfirmMapFlowDelegatePresenter(componentParams);
            // Two page ids share the trip-info presenter.
            case 10201:
            case 10601:
                return new TripInfoMapFlowDelegatePresenter(componentParams);
            case 10104:
                return new PaxOnServiceMapFlowDelegatePresenter(componentParams);
            case 10105:
                return new PaxEndServiceMapFlowDelegatePresenter(componentParams);
            case 10502:
                return new DrvConfirmMapFlowDelegatePresenter(componentParams);
            case 10504:
                return new DrvOnServiceMapFlowDelegatePresenter(componentParams);
            case 10505:
                return new DrvEndServiceMapFlowDelegatePresenter(componentParams);
            // Same result as 10001, so an unlisted id such as 0 still gets a home presenter
            // instead of failing.
            default:
                return new HomeMapFlowDelegatePresenter(componentParams);
        }
    }
}
