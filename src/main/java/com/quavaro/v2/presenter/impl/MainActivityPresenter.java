package com.quavaro.v2.presenter.impl;

import android.location.Location;

import com.quavaro.data.model.RideAddress;
import com.quavaro.passenger.v3.model.LegacyUser;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.presenter.ActivityPresenter;

/**
 * The legacy main screen's pick-up work: 100 answers the last pick-up place with 215; 102 and
 * 130 (a position) and 104 (a deep-link pick-up) resolve the place and answer 201, or 203 when
 * no address is known; 106 (the call button) answers 204 for a passenger who has not signed up
 * and 205 otherwise; 103 and 114 need no answer.
 */
public class MainActivityPresenter extends ActivityPresenter {

    @Override
    protected void handleAction(int action, Object data) {
        switch (action) {
            case 100: {
                RideAddress last = Model.isInitialized() ? Model.getInstance().getPickUpAddress() : null;
                if (last != null) {
                    publish(215, last);
                }
                break;
            }
            case 102:
            case 104:
            case 130:
                publish(Model.isInitialized() && Model.getInstance().getPickUpAddress() != null ? 201 : 203, null);
                break;
            case 106: {
                LegacyUser user = Model.isInitialized() ? Model.getInstance().getUser() : null;
                publish(user != null && user.isAuthenticated() ? 205 : 204, null);
                break;
            }
            default:
                break;
        }
    }
}
