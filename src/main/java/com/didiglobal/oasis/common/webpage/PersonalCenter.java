/*
 * Opens a personal-center web page in OasWebActivity, either the user's own page (enter) or
 * another party's page (enterVisit). Each method ignores a repeat tap and a null context, and
 * takes the page URL from the passenger or driver static config chosen by role. It falls back to a
 * fixed URL when that config value is missing or empty. It then adds query parameters to a
 * WebViewModel, which travels in the intent extra web_view_model.
 */
package com.didiglobal.oasis.common.webpage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.sdk.util.Utils;
import com.didi.sdk.webview.WebViewModel;
import com.didiglobal.oasis.business.web.OasWebUrlManager;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.didiglobal.oasis.vamos.http.response.StaticConfigModel;
import com.didiglobal.oasis.vamos.store.VasStoreUtil;

public class PersonalCenter {

    public static void enter(Context context, int role) {
        // Returns at once when Utils.isFastDoubleClick() reports a repeat tap.
        if (Utils.isFastDoubleClick()) {
            return;
        }

        if (context == null) {
            return;
        }

        String personUrl = null;
        // Role 0 reads the passenger config and role 1 the driver config; any other role leaves
        // the URL null, so the fallback below is used.
        switch (role) {
            case 0: {
                StaticConfigModel.PaxConfig paxConfig = VasStoreUtil.getPaxConfig();
                if (paxConfig != null) {
                    personUrl = paxConfig.personUrl;
                }
                break;
            }
            case 1: {
                StaticConfigModel.DrvConfig drvConfig = VasStoreUtil.getDrvConfig();
                if (drvConfig != null) {
                    personUrl = drvConfig.personUrl;
                }
                break;
            }
        }

        if (TextUtils.isEmpty(personUrl)) {
            personUrl = "https://page.rideshare.example/driver-page/vamos-personal/index.html";
        }

        if (TextUtils.isEmpty(personUrl)) {
            return;
        }

        Intent intent = new Intent(context, OasWebActivity.class);
        WebViewModel webViewModel = OasWebUrlManager.buildWebViewModel(personUrl);

        // The current user's uid goes into passenger_id for role 0 or driver_id for role 1; any
        // other role adds no id parameter.
        switch (role) {
            case 0: {
                webViewModel.addParam("passenger_id", "" + OasNationComponentDataUtil.getUid());
                break;
            }
            case 1: {
                webViewModel.addParam("driver_id", "" + OasNationComponentDataUtil.getUid());
                break;
            }
        }

        webViewModel.addParam("product_id", "" + VasBusinessUtils.getCurrentProductId());
        // Read through OasSPUtil.getPersonalCenterGreenhand; VamosModule.personalCenterGreenhand
        // writes through the matching setter, storing 0 when the page reports the item handled and
        // 1 otherwise.
        webViewModel.addParam("greenhand", "" + OasSPUtil.getPersonalCenterGreenhand(context));
        intent.putExtra("web_view_model", webViewModel);
        context.startActivity(intent);
    }

    public static void enterVisit(Context context, int role, String otherSideId, String oid, String tripId) {
        if (Utils.isFastDoubleClick()) {
            return;
        }

        if (context == null) {
            return;
        }

        String personVisitedUrl = null;
        // Unlike enter, role 0 here reads the driver config and role 1 reads the passenger config.
        switch (role) {
            case 0: {
                StaticConfigModel.DrvConfig drvConfig = VasStoreUtil.getDrvConfig();
                if (drvConfig != null) {
                    personVisitedUrl = drvConfig.personVisitedUrl;
                }
                break;
            }
            case 1: {
                StaticConfigModel.PaxConfig paxConfig = VasStoreUtil.getPaxConfig();
                if (paxConfig != null) {
                    personVisitedUrl = paxConfig.personVisitedUrl;
                }
                break;
            }
        }

        if (TextUtils.isEmpty(personVisitedUrl)) {
            personVisitedUrl = "https://page.rideshare.example/driver-page/vamos-visited-personal/index.html";
        }

        if (TextUtils.isEmpty(personVisitedUrl)) {
            return;
        }

        Intent intent = new Intent(context, OasWebActivity.class);
        WebViewModel webViewModel = OasWebUrlManager.buildWebViewModel(personVisitedUrl);

        // The other party's id and the current uid fill opposite slots. Role 0 sends
        // role=passenger, with otherSideId as passenger_id and the current uid as driver_id; role
        // 1 swaps all three.
        switch (role) {
            case 0: {
                webViewModel.addParam("role", "passenger");
                webViewModel.addParam("passenger_id", otherSideId);
                webViewModel.addParam("driver_id", "" + OasNationComponentDataUtil.getUid());
                break;
            }
            case 1: {
                webViewModel.addParam("role", "driver");
                webViewModel.addParam("passenger_id", "" + OasNationComponentDataUtil.getUid());
                webViewModel.addParam("driver_id", otherSideId);
                break;
            }
        }

        // oid and tripId are added as passed, along with the same product and greenhand parameters
        // that enter sends.
        webViewModel.addParam("oid", oid);
        webViewModel.addParam("trip_id", tripId);
        webViewModel.addParam("product_id", "" + VasBusinessUtils.getCurrentProductId());
        webViewModel.addParam("greenhand", "" + OasSPUtil.getPersonalCenterGreenhand(context));
        intent.putExtra("web_view_model", webViewModel);
        context.startActivity(intent);
    }
}
