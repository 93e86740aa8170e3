/*
 * Picks, by page id, which panel view and which presenter a ride page gets, then links the two.
 * The view and the presenter are chosen separately. For the waiting page the view depends on the
 * form's combo type and match-to-go, while the presenter depends on CarOrderHelper's carpool
 * checks, so the two choices can differ. bind lets the base class connect view and presenter
 * first, then hands the presenter the panel that the view built.
 */
package com.didi.component.comp_xpanel;

import android.view.ViewGroup;

import com.didi.carpool.onservice.CarPoolXPanelOnServicePresenter;
import com.didi.carpool.waitrsp.CarPoolXPanelWaitRspPresenter;
import com.didi.component.base.BaseComponent;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.comp_xpanel.presenter.GlobalXPanelBookingResultPresenter;
import com.didi.component.comp_xpanel.presenter.GlobalXPanelEndServicePresenter;
import com.didi.component.comp_xpanel.presenter.GlobalXPanelOnServicePresenter;
import com.didi.component.comp_xpanel.presenter.GlobalXPanelWaitRspPresenter;
import com.didi.component.comp_xpanel.view.GlobalBookingResultXPanelView;
import com.didi.component.comp_xpanel.view.GlobalEndServiceXPanelView;
import com.didi.component.comp_xpanel.view.GlobalNewWaitRspXPanelView;
import com.didi.component.comp_xpanel.view.GlobalOnServiceXPanelView;
import com.didi.component.comp_xpanel.view.GlobalWaitRspXPanelView;
import com.didi.component.core.ComponentParams;

/**
 * The bottom card panel of the ride pages: booking result (1025), waiting for a driver (1005),
 * on service (1010) and end of service (1015) each have their panel view and presenter; other
 * pages get none.
 */
@ComponentRegister(product = "ride", type = "xpanel")
public class GlobalXPanelComponent extends BaseComponent<AbsGlobalXPanelView, AbsGlobalXPanelPresenter> {

    @Override
    protected AbsGlobalXPanelView onCreateView(ComponentParams params, ViewGroup container) {
        // params.getActivity() is the Context given to each view, whose constructor builds its
        // panel immediately.
        switch (params.pageID) {
            case 1025:
                return new GlobalBookingResultXPanelView(params.getActivity());
            case 1005:
                // Match-to-go and carpool waiting have their own heights in the new panel.
                boolean carpool = FormStore.getInstance().getCurrentComboType() == CarOrderHelper.COMBO_TYPE_CARPOOL;
                // Either condition picks the new panel; for example, a carpool combo without
                // match-to-go still gets GlobalNewWaitRspXPanelView.
                return FormStore.getInstance().isMatchToGo() || carpool
                        ? new GlobalNewWaitRspXPanelView(params.getActivity())
                        : new GlobalWaitRspXPanelView(params.getActivity());
            case 1010:
                return new GlobalOnServiceXPanelView(params.getActivity());
            case 1015:
                return new GlobalEndServiceXPanelView(params.getActivity());
            default:
                return null;
        }
    }

    @Override
    protected AbsGlobalXPanelPresenter onCreatePresenter(ComponentParams params) {
        switch (params.pageID) {
            case 1025:
                return new GlobalXPanelBookingResultPresenter(params);
            case 1005:
                // A carpool order's panels load the travel detail card by their own switch.
                return CarOrderHelper.isCarPoolLine() ? new CarPoolXPanelWaitRspPresenter(params) : new GlobalXPanelWaitRspPresenter(params);
            case 1010:
                // On service, the carpool presenter is used only when isCarPoolLineHaveOrder is
                // true; any other order gets the general presenter.
                return CarOrderHelper.isCarPoolLineHaveOrder() ? new CarPoolXPanelOnServicePresenter(params) : new GlobalXPanelOnServicePresenter(params);
            case 1015:
                return new GlobalXPanelEndServicePresenter(params);
            // Pages other than these four get a null presenter, just as they get a null view.
            default:
                return null;
        }
    }

    @Override
    protected void bind(ComponentParams params, AbsGlobalXPanelView view, AbsGlobalXPanelPresenter presenter) {
        // The base binding always runs; presenter.bind receives the panel only when both view and
        // presenter exist, which is not the case on the unlisted pages.
        super.bind(params, view, presenter);
        if (view != null && presenter != null) {
            presenter.bind(view.getXPanel());
        }
    }
}
