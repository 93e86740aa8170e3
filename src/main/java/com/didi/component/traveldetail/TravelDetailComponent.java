/*
 * Registers the travel_detail component for the ride product and picks its view and presenter from
 * the ComponentParams it is created with. The view depends on psid, versionCode and scene, while
 * the presenter depends on pageID and scene.
 */
package com.didi.component.traveldetail;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.traveldetail.impl.OnServiceTravelDetailPresenter;
import com.didi.component.traveldetail.impl.TravelDetailView;
import com.didi.component.traveldetail.impl.WaitRspTravelDetailPresenter;
import com.didiglobal.passenger.jpn.component.views.JpnTravelDetailView;

@ComponentRegister(type = "travel_detail", product = "ride")
public class TravelDetailComponent extends BaseComponent<ITravelDetailView, AbsTravelDetailPresenter> {
    @Override
    protected ITravelDetailView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        // Japan product, version 0..10, scene 1015 uses its own view
        if ("japan_common".equals(componentParams.psid) && componentParams.versionCode >= 0
                && componentParams.versionCode <= 10 && 1015 == componentParams.scene) {
            return new JpnTravelDetailView(componentParams, viewGroup);
        }
        return new TravelDetailView(componentParams.getActivity(), componentParams.scene);
    }

    @Override
    protected AbsTravelDetailPresenter onCreatePresenter(ComponentParams componentParams) {
        // Page 1005, or page 1040 with scene 10401, gets WaitRspTravelDetailPresenter; pageID 1040
        // with scene 10402, for example, fails this test and falls through to the next one.
        if (componentParams.pageID == 1005
                || (componentParams.pageID == 1040
                && componentParams.scene == 10401)) {
            return new WaitRspTravelDetailPresenter(componentParams);
        }

        if (componentParams.pageID == 1010
                || (componentParams.pageID == 1040
                && componentParams.scene == 10402)) {
            return new OnServiceTravelDetailPresenter(componentParams);
        }
        // Any page and scene matched by neither test also gets OnServiceTravelDetailPresenter, so
        // this method never returns null.
        return new OnServiceTravelDetailPresenter(componentParams);
    }
}
