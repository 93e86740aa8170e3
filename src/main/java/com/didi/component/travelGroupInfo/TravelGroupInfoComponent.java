/*
 * Registers the travel group info component for the ride product and builds its presenter and
 * view. Both factory methods use the same isJapanScene check, so a Japan presenter is always
 * paired with the Japan view and the default presenter with the default view.
 */
package com.didi.component.travelGroupInfo;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.passenger.jpn.component.JpnTravelGroupInfoPresenter;
import com.didiglobal.passenger.jpn.component.views.JpnTravelGroupInfoView;

@ComponentRegister(type = "travel_group_info",
        product = "ride")
public class TravelGroupInfoComponent extends BaseComponent<ITravelGroupInfoView, AbsTravelGroupInfoPresenter> {

    @Override
    protected AbsTravelGroupInfoPresenter onCreatePresenter(ComponentParams params) {
        if (isJapanScene(params)) {
            return new JpnTravelGroupInfoPresenter(params);
        }
        return new TravelGroupInfoPresenter(params);
    }

    @Override
    protected ITravelGroupInfoView onCreateView(ComponentParams params, ViewGroup container) {
        if (isJapanScene(params)) {
            return new JpnTravelGroupInfoView(params, container);
        }
        return new TravelGroupInfoView(params.bizCtx.getContext(), container);
    }

    // Japan common product in scene 1015 uses its own presenter and view
    private static boolean isJapanScene(ComponentParams params) {
        // All three conditions must hold and the version bounds are inclusive, so versionCode 10
        // qualifies, while 11 or a different psid falls back to the default pair.
        return "japan_common".equals(params.psid) && params.versionCode >= 0 && params.versionCode <= 10
                && 1015 == params.scene;
    }
}
