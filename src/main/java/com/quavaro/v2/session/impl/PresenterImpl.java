package com.quavaro.v2.session.impl;

import android.os.Build;

import com.quavaro.data.entity.api.PromocodeEntity;
import com.quavaro.data.model.MemberGetMember;
import com.quavaro.data.network.api.ApiClient;
import com.quavaro.data.network.api.ProductApi;
import com.quavaro.passenger.v3.model.LegacyUser;
import com.quavaro.R;
import com.quavaro.v2.UserApp;
import com.quavaro.v2.model.Installation;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.session.Presenter;

/**
 * The legacy pick-up screen's session requests: 106 (the call button) answers 204 when the
 * passenger has not signed up and 205 otherwise; 132 answers the passenger's member-get-member
 * page with 229, or 230 when it could not be loaded; 131 answers the promo code page with 227, or
 * 228 when it could not be loaded.
 */
public class PresenterImpl extends Presenter {

    @Override
    protected void handleAction(int action, Object data) {
        LegacyUser user = Model.isInitialized() ? Model.getInstance().getUser() : null;
        switch (action) {
            case 106:
                publish(user != null && user.isAuthenticated() ? 205 : 204, null);
                break;
            case 131:
                try {
                    PromocodeEntity page = api().getPromocodeUrl(UserApp.getVersion(), Build.VERSION.RELEASE, Build.MODEL,
                            Installation.deviceUUID(UserApp.getContext())).toBlocking().first();
                    publish(227, page.getUrl());
                } catch (RuntimeException e) {
                    publish(228, null);
                }
                break;
            case 132:
                try {
                    MemberGetMember page = api().getMemberGetMemberUrl(user.getUserId()).toBlocking().value();
                    publish(229, page.getUrl());
                } catch (RuntimeException e) {
                    publish(230, null);
                }
                break;
            default:
                break;
        }
    }

    private static ProductApi api() {
        return new ApiClient(com.quavaro.core.ApiHost.url(), new com.google.gson.Gson()).create(ProductApi.class);
    }
}
