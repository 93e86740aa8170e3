package com.quavaro.v2.presenter.impl;

import com.google.gson.Gson;
import com.quavaro.passenger.v3.model.LegacyUser;
import com.quavaro.passenger.v3.model.ProfilePayment;
import com.quavaro.v2.controller.Server;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.presenter.Presenter;

import java.util.Locale;

/**
 * The passenger's profile and payment methods: 101 answers the signed-up passenger with 200;
 * 117 (the passenger) loads the passenger's payment methods and answers them with 217, or null
 * when they could not be loaded.
 */
public class PaymentPresenter extends Presenter {

    @Override
    protected void handleAction(int action, Object data) {
        switch (action) {
            case 101:
                publish(200, Model.isInitialized() ? Model.getInstance().getUser() : null);
                break;
            case 117:
                publish(217, loadPayments((LegacyUser) data));
                break;
            default:
                break;
        }
    }

    private ProfilePayment[] loadPayments(LegacyUser user) {
        try {
            return new Gson().fromJson(Server.getProfilePayments(user, Locale.getDefault()), ProfilePayment[].class);
        } catch (Exception e) {
            return null;
        }
    }
}
