package com.didiglobal.vamos.comp.tripinfo;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.tripinfo.presenter.AbsTripinfoPresenter;
import com.didiglobal.vamos.comp.tripinfo.presenter.TripinfoDrvPresenter;
import com.didiglobal.vamos.comp.tripinfo.presenter.TripinfoPaxPresenter;
import com.didiglobal.vamos.comp.tripinfo.view.ITripinfoView;
import com.didiglobal.vamos.comp.tripinfo.view.VasDrvTripInfoView;
import com.didiglobal.vamos.comp.tripinfo.view.VasPaxTripInfoView;

/**
 * The "vas_trip_info" xpanel card of the trip-info pages: the driver's trip for the passenger
 * (10201, invite) and the passenger's order for the driver (10601, accept).
 */
@ComponentRegister(type = "vas_trip_info", product = "vamos")
public class TripinfoComponent extends BaseComponent<ITripinfoView, AbsTripinfoPresenter> {

    @Override
    protected ITripinfoView onCreateView(ComponentParams params, ViewGroup container) {
        ITripinfoView view = params.pageID == 10601
                ? new VasDrvTripInfoView(params.getActivity(), container)
                : new VasPaxTripInfoView(params.getActivity(), container);
        // The views bind their widgets on first getView; the presenter shows loading as soon as
        // it is added, so they are bound here.
        view.getView();
        return view;
    }

    @Override
    protected AbsTripinfoPresenter onCreatePresenter(ComponentParams params) {
        if (params.pageID == 10601) {
            return new TripinfoDrvPresenter(params);
        }
        return new TripinfoPaxPresenter(params);
    }
}
