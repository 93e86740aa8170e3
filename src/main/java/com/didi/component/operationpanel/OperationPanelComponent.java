/*
 * Registers the ride operation panel and picks its presenter from three things in the params: the
 * page ID, the scene and the country component set. The view and the inflate controller are the
 * same whichever presenter is chosen. Page 1025 is matched first. The waiting pages come next,
 * then the end-of-service pages, and every other page falls through to the on-service presenters.
 * Within each branch the country checks run before the global default.
 */
package com.didi.component.operationpanel;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.carpool.waitrsp.CarPoolWaitRespOperationPanelPresenter;
import android.view.ViewGroup;

import com.didi.component.business.xpanel.sdk.component.SelfControlComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.operationpanel.impl.presenter.GlobalBookingResultOperationPanelPresenter;
import com.didi.component.operationpanel.impl.presenter.GlobalEndServiceOperationPanelPresenter;
import com.didi.component.operationpanel.impl.presenter.GlobalOnServiceOperationPanelPresenter;
import com.didi.component.operationpanel.impl.presenter.GlobalWaitRespOperationPanelPresenter;
import com.didi.component.operationpanel.impl.view.OperationPanelView;
import com.didiglobal.passenger.aus.component.AusOnServiceOperationPanelPresenter;
import com.didiglobal.passenger.brz.component.BrzEndServiceOperationPanelPresenter;
import com.didiglobal.passenger.jpn.component.JpnOnServiceOperationPanelPresenter;
import com.didiglobal.passenger.jpn.component.JpnWaitRespOperationPanelPresenter;
import com.didiglobal.passenger.mex.component.MexOnServiceOperationPanelPresenter;
import com.didiglobal.passenger.rus.component.RusEndServiceoperationPanelPresenter;

/**
 * The buttons card of the ride pages ("operation_panel", which the bottom panels of the booking
 * result, waiting, on-service and end-of-service pages inflate). The page picks the presenter;
 * a country's component set (psid, version 0..10) replaces it with its own on that page.
 * OperationPanelController leaves the card out of an end page that shows the customer-service
 * card instead.
 */
@ComponentRegister(product = "ride", type = "operation_panel")
public class OperationPanelComponent extends SelfControlComponent<IOperationPanelView, AbsOperationPanelPresenter, OperationPanelController> {

    @Override
    protected IOperationPanelView onCreateView(ComponentParams params, ViewGroup container) {
        // Every page and country shares this one view, so presenters differ only in the buttons
        // they push to it.
        return new OperationPanelView(params.getActivity(), container);
    }

    @Override
    protected AbsOperationPanelPresenter onCreatePresenter(ComponentParams params) {
        // The booking result page has no country variants, so any psid gets the global presenter
        // here.
        if (params.pageID == 1025) {
            return new GlobalBookingResultOperationPanelPresenter(params);
        }
        // Japan is checked before the carpool test, so a Japanese set on a carpool line still gets
        // the Japanese waiting presenter.
        if (params.pageID == 1005 || (params.pageID == 1040 && params.scene == 10401)) {
            if (isCountry(params, "japan_common")) {
                return new JpnWaitRespOperationPanelPresenter(params);
            }
            // A carpool order's waiting panel has its own cancel dialog and tracking.
            if (CarOrderHelper.isCarPoolLine()) {
                return new CarPoolWaitRespOperationPanelPresenter(params);
            }
            return new GlobalWaitRespOperationPanelPresenter(params);
        }
        // Each check compares the psid for equality, so at most one of Russia and Brazil can
        // match. Any other set falls to the global end-of-service presenter.
        if (params.pageID == 1015 || (params.pageID == 1040 && params.scene == 10403)) {
            if (isCountry(params, "russia_common")) {
                return new RusEndServiceoperationPanelPresenter(params);
            }
            if (isCountry(params, "brazil_common")) {
                return new BrzEndServiceOperationPanelPresenter(params);
            }
            return new GlobalEndServiceOperationPanelPresenter(params);
        }
        // On service (1010, or 1040 with scene 10402)
        if (isCountry(params, "aus_common")) {
            return new AusOnServiceOperationPanelPresenter(params);
        }
        if (isCountry(params, "japan_common")) {
            return new JpnOnServiceOperationPanelPresenter(params);
        }
        if (isCountry(params, "mexico_common")) {
            return new MexOnServiceOperationPanelPresenter(params);
        }
        // Reached by every page not matched above, not just 1010 and 1040 with scene 10402. For
        // example, pageID 1040 with scene 0 lands here and gets an on-service presenter.
        return new GlobalOnServiceOperationPanelPresenter(params);
    }

    private static boolean isCountry(ComponentParams params, String psid) {
        // Calling equals on the literal makes a null psid give false. The version range 0..10 is
        // inclusive, so versionCode 11 with psid mexico_common falls to the global presenter.
        return psid.equals(params.psid) && params.versionCode >= 0 && params.versionCode <= 10;
    }

    @Override
    protected OperationPanelController createInflateController() {
        // A new controller is made on each call, so no state is shared between component
        // instances.
        return new OperationPanelController();
    }
}
