/*
 * Registers a component under the vamos product and the vas_travel_group_info type, builds one
 * TravelGroupInfoView for it, and picks a presenter from the role and page ID in the
 * ComponentParams. For role 1, page 10504 gets TravelGroupInfoDrvPresenter and page 10505 gets
 * TravelGroupInfoDrvFinishPresenter. For role 0, page 10104 gets TravelGroupInfoPaxPresenter and
 * page 10105 gets TravelGroupInfoPaxFinishPresenter.
 */
package com.didiglobal.vamos.comp.travelgroupinfo;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.travelgroupinfo.presenter.AbsTravelGroupInfoPresenter;
import com.didiglobal.vamos.comp.travelgroupinfo.presenter.driver.TravelGroupInfoDrvFinishPresenter;
import com.didiglobal.vamos.comp.travelgroupinfo.presenter.driver.TravelGroupInfoDrvPresenter;
import com.didiglobal.vamos.comp.travelgroupinfo.presenter.passenger.TravelGroupInfoPaxFinishPresenter;
import com.didiglobal.vamos.comp.travelgroupinfo.presenter.passenger.TravelGroupInfoPaxPresenter;
import com.didiglobal.vamos.comp.travelgroupinfo.view.ITravelGroupInfoView;
import com.didiglobal.vamos.comp.travelgroupinfo.view.TravelGroupInfoView;

/**
 * The product and type strings in this annotation are the values the component is registered
 * under.
 */
@ComponentRegister(product = "vamos", type = "vas_travel_group_info")
public class TravelGroupInfoComponent extends BaseComponent<ITravelGroupInfoView, AbsTravelGroupInfoPresenter> {

    @Override
    protected ITravelGroupInfoView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        // The view is created the same way for every role and page; only the presenter varies.
        return new TravelGroupInfoView(componentParams, viewGroup);
    }

    @Override
    protected AbsTravelGroupInfoPresenter onCreatePresenter(ComponentParams componentParams) {
        // role 1 is the driver, role 0 the passenger
        if (componentParams.role == 1) {
            if (componentParams.pageID == 10504) {
                return new TravelGroupInfoDrvPresenter(componentParams);
            } else if (componentParams.pageID == 10505) {
                return new TravelGroupInfoDrvFinishPresenter(componentParams);
            }
        } else if (componentParams.role == 0) {
            if (componentParams.pageID == 10104) {
                return new TravelGroupInfoPaxPresenter(componentParams);
            } else if (componentParams.pageID == 10105) {
                return new TravelGroupInfoPaxFinishPresenter(componentParams);
            }
        }
        // Any other role, or a page ID not listed for the role (for example role 1 with page
        // 10104), falls through to null, so no presenter is created.
        return null;
    }
}
