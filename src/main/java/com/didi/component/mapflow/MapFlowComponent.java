package com.didi.component.mapflow;

import android.view.ViewGroup;

import com.didi.carpool.waitrsp.CarPoolWaitRspMapFlowDelegatePresenter;
import com.didi.component.base.BaseComponent;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.mapflow.newpresenter.HomeMapFlowDelegateNewPresenter;
import com.didi.component.mapflow.presenter.AbsMapFlowDelegatePresenter;
import com.didi.component.mapflow.presenter.BookingResultMapFlowDelegatePresenter;
import com.didi.component.mapflow.presenter.ConfirmMapFlowDelegatePresenter;
import com.didi.component.mapflow.presenter.EndServiceMapFlowDelegatePresenter;
import com.didi.component.mapflow.presenter.OnServiceMapFlowDelegatePresenter;
import com.didi.component.mapflow.presenter.SugPageMapFlowDelegatePresenter;
import com.didi.component.mapflow.presenter.WaitRspMapFlowDelegatePresenter;
import com.didi.component.mapflow.presenter.jpn.JpnConfirmMapFlowDelegatePresenter;
import com.didi.component.mapflow.view.IMapFlowDelegateView;
import com.didi.component.mapflow.view.MapFlowDelegateView;

/**
 * The ride pages' map flow component ("map_flow", without a view of its own): it drives the
 * business's shared map flow view with the presenter of the page it is inflated on.
 */
@ComponentRegister(product = "ride", type = "map_flow")
public class MapFlowComponent extends BaseComponent<IMapFlowDelegateView, AbsMapFlowDelegatePresenter> {

    @Override
    protected IMapFlowDelegateView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return new MapFlowDelegateView(componentParams.bizCtx.getMapFlowView());
    }

    @Override
    protected AbsMapFlowDelegatePresenter onCreatePresenter(ComponentParams componentParams) {
        // The home screen hands its map to a business when it loads it; without it there is no map
        // to drive.
        if (componentParams.bizCtx == null || componentParams.bizCtx.getMapFlowView() == null) {
            return null;
        }
        switch (componentParams.pageID) {
            // The ride home (HomeTemplateFragment): the departure pin, nearby cars.
            case 1001:
                return new HomeMapFlowDelegateNewPresenter(componentParams);
            // The suggestion pages (SugPageTemplateFragment, SugPageNewTemplateFragment).
            case 2002:
            case 2004:
                return new SugPageMapFlowDelegatePresenter(componentParams);
            // The booking result page (BookingTemplateFragment).
            case 1025:
                return new BookingResultMapFlowDelegatePresenter(componentParams);
            // The confirm page; Japan's component set (as for the page's service) also draws the
            // quota fences and the fixed-price routes.
            case 1030:
                if ("japan_common".equals(componentParams.psid) && componentParams.versionCode >= 0
                        && componentParams.versionCode <= 10) {
                    return new JpnConfirmMapFlowDelegatePresenter(componentParams);
                }
                return new ConfirmMapFlowDelegatePresenter(componentParams);
            // Waiting for a driver (WaitRspTemplateFragment); a carpool order's map has no walking line.
            // Its map shows the pick-up point of the order (or of the form that sends it): without
            // one there is nothing to show.
            case 1005:
                if (!hasPickUpPoint()) {
                    return null;
                }
                if (CarOrderHelper.isCarPoolLine()) {
                    return new CarPoolWaitRspMapFlowDelegatePresenter(componentParams);
                }
                return new WaitRspMapFlowDelegatePresenter(componentParams);
            // The trip page (OnServiceTemplateFragment) and the end page (EndServiceTemplateFragment).
            case 1010:
                return new OnServiceMapFlowDelegatePresenter(componentParams);
            case 1015:
                return new EndServiceMapFlowDelegatePresenter(componentParams);
            // Pages whose map flow presenter is not in the build keep the map as it is.
            default:
                return null;
        }
    }

    private static boolean hasPickUpPoint() {
        return (CarOrderHelper.getOrder() != null && CarOrderHelper.getOrder().startAddress != null)
                || FormStore.getInstance().getStartAddress() != null;
    }
}
